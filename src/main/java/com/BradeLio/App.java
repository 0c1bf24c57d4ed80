/*
 * Drives a Chrome browser through a web admin console to redeploy an application archive. It logs
 * in, opens the deployments page, and stops and deletes the current deployment. It then uploads
 * the archive from dist/internal, targets it at a server and starts it again. Each step finds an
 * element and then clicks it or types into it, so the order must follow the console's page flow;
 * an element that is not found throws and ends the run. The URL, credentials and selection values
 * come from CommonConstants.
 */
package com.BradeLio;

import java.nio.file.Paths;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;

/**
 * Automated Deployment
 */

public class App 
{
    public static void main( String[] args )
    {
    	System.out.println("Starting auto deployment.....");
    	String currentPath = Paths.get(".").toAbsolutePath().normalize().toString();
    	// Assumes the program runs from the project root.
    	String path = Paths.get(currentPath, "dist", "internal", "EngineeringManager.ear").toString();
    	
    	// The driver path is relative, so it resolves against the working directory, and it must
    	// be set before ChromeDriver is constructed.
    	System.setProperty("webdriver.chrome.driver", "ChromeDriver/chromedriver.exe");
    	
    	WebDriver driver = new ChromeDriver();
    	try {
    	
    	CommonConstants cc = new CommonConstants();
    	
    	// The browser stays on the console's pages from here on, and each title check reads
    	// whichever page the last click opened.
    	driver.get(cc.beta2_int_url);
    	
    	driver.findElement(By.id("j_username")).sendKeys(cc.username);
    	driver.findElement(By.id("j_password")).sendKeys(cc.pass);
    	driver.findElement(By.className("formButton")).click();
    	
    	String page_title = driver.getTitle();
    	
    	// Later steps run only when the title matches; otherwise no success message prints.
    	if(page_title.contains("Home Page")) 
         {	    
    		driver.findElement(By.id("linkAppDeploymentsControlPage")).click();
    		page_title = driver.getTitle();
    		if(page_title.contains("Summary of Deployments")) 
    		{	    
    			driver.findElement(By.name("save")).click();
    			driver.findElement(By.xpath("//input[contains(@title,'Select EngineeringManager')]")).click();
    			driver.findElement(By.xpath("//button[contains(@name,'Stop')]")).click();
    			driver.findElement(By.linkText("Force Stop Now")).click();
    			driver.findElement(By.xpath("//button[contains(@name,'Yes')]")).click();   		
    			// The XPath matches the checkbox whose title contains cc.app.
    			driver.findElement(By.xpath("//input[contains(@title,'"+ cc.app +"')]")).click();
    			driver.findElement(By.xpath("//button[contains(@name,'Delete')]")).click();
    			driver.findElement(By.xpath("//button[contains(@name,'Yes')]")).click(); 
    			driver.findElement(By.name("save")).click(); 		
    			driver.findElement(By.name("save")).click(); 		
    			driver.findElement(By.xpath("//button[contains(@name,'Install')]")).click();
    			driver.findElement(By.linkText("upload your file(s)")).click();
    			// Typing the absolute path into the file input uploads the archive without opening
    			// a native file dialog.
    			driver.findElement(By.name("AppApplicationInstallPortletuploadAppPath")).sendKeys(path);
    			driver.findElement(By.xpath("//button[contains(@name,'Next')]")).click(); 			
    			driver.findElement(By.xpath("//button[contains(@name,'Next')]")).click(); 
    			driver.findElement(By.xpath("//button[contains(@name,'Next')]")).click();
    			// Picks the target server by matching the input's value attribute against
    			// cc.server.
    			driver.findElement(By.xpath("//input[contains(@value,'"+ cc.server +"')]")).click();
    			driver.findElement(By.xpath("//button[contains(@name,'Next')]")).click(); 			
    			driver.findElement(By.xpath("//button[contains(@name,'Finish')]")).click(); 
    			driver.findElement(By.name("save")).click(); 
    			driver.findElement(By.xpath("//input[contains(@title,'Select EngineeringManager')]")).click();
    			driver.findElement(By.xpath("//button[contains(@name,'Start')]")).click(); 
    			driver.findElement(By.linkText("Servicing all requests")).click();
    			driver.findElement(By.xpath("//button[contains(@name,'Yes')]")).click(); 
    			// close() shuts the window, but the finally block still calls quit() to end the
    			// driver session.
    			driver.close();
    			System.out.println("Engineering Manager successfully deployed on Beta2!");
    		}    		    		
         }
    	} finally {
    		// Runs on success, after a title mismatch or on an exception, so the browser process
    		// does not outlive the program.
    		driver.quit();
    	}
    }
}
