/*
 * Indexes WincPath entries by registered path, so a second entry with the same path replaces the
 * first; lookups tell whether a path is registered and return its MAS path, or null if it is not.
 */
package com.jallaria.uservletgate.server;

import java.util.HashMap;

/**
 * maps the paths registered for windows mobile (winc.path.&lt;telecom&gt;) to MAS paths.
 */
public class WincPathManager {

	private HashMap wincPaths = new HashMap();

	public void addWincPath(WincPath wincPath) {
		wincPaths.put(wincPath.getRegisteredPath(), wincPath);
	}

	public boolean isRegisteredWincPath(String path) {
		return wincPaths.containsKey(path);
	}

	public String getMasPathForWincPath(String path) {
		WincPath wincPath = (WincPath) wincPaths.get(path);
		return (wincPath == null) ? null : wincPath.getMasPath();
	}
}
