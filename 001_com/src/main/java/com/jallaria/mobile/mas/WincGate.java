/*
 * Locates link files for one number, kept in a folder named after that number inside the relative
 * folder wincgate. Each keyword maps to the file keyword.wincgate there. hasGate only tests
 * whether that file exists, and getWincGateLink loads it, throwing FileNotFoundException when it
 * is absent.
 */
package com.jallaria.mobile.mas;

import java.io.File;
import java.io.FileNotFoundException;

import org.cydalor.mobile.MobileRequest;

public class WincGate {
	
	private File rootFolder = new File("wincgate");
	private String wincNumber = null;
	private File myFolder = null;
	
	public WincGate(String wincNumber) {
		this.wincNumber = wincNumber;
		myFolder = new File(rootFolder, wincNumber);
	}
	
	public String getWincNumber() {
		return wincNumber;
	}
	
	public File getRootFolder() {
		return rootFolder;
	}
	
	public File getMyFolder() {
		return myFolder;
	}
	
	public boolean hasGate(String keyword) {
		File f = new File(myFolder, keyword + ".wincgate");
		return f.exists();
	}
	
	public WincGateLink getWincGateLink(MobileRequest request, String keyword) throws FileNotFoundException {
		return new WincGateLink(myFolder, request, keyword);
	}
}
