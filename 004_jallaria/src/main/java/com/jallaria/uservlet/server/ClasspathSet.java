/*
 * Writes a Windows batch file, start-utopia-mas.bat, in the working directory. It holds one java
 * command whose classpath lists ./lib and each jar or zip found in it.
 */
package com.jallaria.uservlet.server;

import java.io.File;
import java.io.FileWriter;

public class ClasspathSet {
	public static void main(String[] args) throws Exception {

		FileWriter out = new FileWriter("start-utopia-mas.bat");
		out.write(getExecutionFile());
		out.flush();
		out.close();

	}

	static String getExecutionFile() {
		StringBuffer sb = new StringBuffer();
		String cp = getClasspath();
		sb.append("java -cp " + cp + " com.jallaria.mobile.server.Server");

		return sb.toString();
	}

	static String getClasspath() {
		StringBuffer sb = new StringBuffer();
		File lib = new File("./lib");
		if (lib.exists()) {

			// Entries use ';' and forward slashes, in File.list order. A lib holding A.JAR and
			// b.zip yields ".;./lib;./lib/A.JAR;./lib/b.zip;". Without ./lib the classpath is
			// empty.
			sb.append(".;./lib;");
			String[] list = lib.list();
			for (int i = 0; i < list.length; i++) {
				String s = list[i];
				String small = s.toLowerCase();
				if (small.endsWith(".jar") || small.endsWith(".zip")) {
					sb.append("./lib/" + s + ";");
				}

			}

		}

		return sb.toString();

	}

}
