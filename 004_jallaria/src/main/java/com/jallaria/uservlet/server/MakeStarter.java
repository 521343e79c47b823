/*
 * Prints, but does not write, a java command whose classpath lists every name in ./lib ending in
 * jar or zip, followed by dist\mas-p.jar. Nothing is printed when lib is absent.
 */
package com.jallaria.uservlet.server;

import java.io.File;

public class MakeStarter {
	public MakeStarter() {
	}
	public static void main(String[] args) {
		File dir = new File("lib");

		StringBuffer sb = new StringBuffer();
		sb.append("java ");
		if (dir.exists()) {
			sb.append("-classpath ");
			String[] list = dir.list();
			for (int i = 0; i < list.length; i++) {
				String name = list[i];
				String name2 = name.toLowerCase();
				if (name2.endsWith("jar") || name2.endsWith("zip")) {
					sb.append("lib" + File.separator + name +
							  File.pathSeparator);
				}
			}
			sb.append("dist\\mas-p.jar com.jallaria.mobile.server.Server");

			String s = sb.toString();
			System.out.println(s);

		}

	}
}
