/*
 * Accepts names ending in .jar or .zip in any letter case, for directory listings such as
 * getClasspathArray's.
 */
package com.jallaria.uservletgate.server;

import java.io.File;
import java.io.FilenameFilter;

public class JarFileFilter implements FilenameFilter {
	public boolean accept(File dir, String name) {
		String s = name.toLowerCase();
		if (!s.endsWith(".jar") && !s.endsWith(".zip")) {
			return false;
		} else {
			return true;
		}
	}
}
