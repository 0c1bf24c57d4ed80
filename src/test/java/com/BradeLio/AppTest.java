/*
 * Writes a random archive, runs App.main, then checks that no child process remains alive and that
 * the console at localhost:7001 lists the archive as Active with its byte length.
 */
package com.BradeLio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Random;

import org.junit.Test;

public class AppTest 
{
    @Test
    public void redeploysTheEarOnEngineeringManager1() throws Exception
    {
    	// Length ranges from 1000 to 100999 bytes.
    	byte[] ear = new byte[1000 + new Random().nextInt(100000)];
    	new Random().nextBytes(ear);
    	Path path = Paths.get("dist", "internal", "EngineeringManager.ear");
    	Files.createDirectories(path.getParent());
    	Files.write(path, ear);
    	
    	App.main(new String[0]);
    	assertFalse("the driver still runs", ProcessHandle.current().descendants().anyMatch(ProcessHandle::isAlive));
    	
    	try (InputStream in = new URL("http://localhost:7001/console/").openStream()) {
    		String summary = new String(in.readAllBytes());
    		// Uses the fetched page as the failure message when the row is missing.
    		assertTrue(summary, summary.contains("<td>EngineeringManager<td>Active<td>EngineeringManager1<td>" + ear.length + "<"));
    	}
    }
}
