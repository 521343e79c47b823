/*
 * Holds the directory where agent data is kept, relative to the working directory, and creates it
 * on construction if it is absent.
 */
package com.jallaria.uspace.agentstorage;

import java.io.File;

public class AgentStorage {
	
	private File dir = new File("agent_mo_ser");
	public AgentStorage() {
		if(!dir.exists()) {
			dir.mkdir();
		}
	}
	
	public File getDir() {
		return dir;
	}
}
