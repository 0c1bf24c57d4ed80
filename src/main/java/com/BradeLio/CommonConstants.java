/*
 * Holds the console URL, login values and the strings App splices into its XPath selectors, read
 * directly from an instance through package-private fields.
 */
package com.BradeLio;

public class CommonConstants {
	
	String beta2_int_url = "http://deploy-console.example:7001/console/login/LoginForm.jsp";
	String username = "deployuser";
	String pass = "<PASSWORD>";
	String updPath = "C:\\Users\\builder\\Git\\O2e-Prog496\\dist\\internal\\EngineeringManager.ear";
	String server = "com.bea.console.handles.JMXHandle%28%22com.bea%3AName%3DEngineeringManager1%2CType%3DServer%22%29";
	String app = "Select EngineeringManager";

}
