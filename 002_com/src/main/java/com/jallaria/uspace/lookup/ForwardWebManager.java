/*
 * Looks up per-id forward settings stored as <id>.forward files under ./forward, and reads their
 * ip and port lines into a ForwardWeb.
 */
package com.jallaria.uspace.lookup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class ForwardWebManager {

	private File dir = new File("./forward");

	public boolean hasForwardWeb(String id) {
		File f = new File(dir, id + ".forward");

		return f.exists();
	}

	public ForwardWeb getForwardWeb(String id) {
		if (hasForwardWeb(id)) {
			File f = new File(dir, id+".forward");
			ForwardWeb forward = new ForwardWeb(id);
			load(f, forward);

			return forward;
		}

		// Returns null when no file exists for the id.
		return null;
	}

	void load(File f, ForwardWeb forwardWeb) {
		String s = null;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(f));
			while ((s = in.readLine()) != null) {
				if (s.equals(""))
					continue;
				
				int i = s.indexOf("=");
				if (i == -1)
					continue;
				String key = s.substring(0, i);
				// Only the value is trimmed, so a key with surrounding spaces matches neither
				// name. A port value that is not an integer throws NumberFormatException, which
				// the catch below handles, and any later lines stay unread.
				String value = s.substring(i + 1).trim();
				if (key.equals("ip"))
					forwardWeb.setIp(value);
				else if (key.equals("port"))
					forwardWeb.setPort(Integer.parseInt(value));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
