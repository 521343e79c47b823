/*
 * Checks credentials against per-user files named <id>.id in a directory, which defaults to idlist
 * and is created if missing. The file's password= line holds the stored password, and the given
 * password must equal it exactly.
 */
package com.jallaria.uspace.lookup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FileLoginManager implements LoginManager {
	public static boolean debug = true;
	
	File dir = null;
	
	public FileLoginManager() {
		this(new File("idlist"));
	}
	
	public FileLoginManager(File dir) {
		this.dir = dir;
		if(!dir.exists()) dir.mkdir();
		
		if(debug) System.out.println("FileLoginManager: dir=" + dir);
	}

	public boolean isLoginOk(String id, String password) {
		// Rejects ids that carry path parts. For id "a/b", new File("a/b.id").getName() is "b.id",
		// not "a/b.id", so the login fails before any file is opened.
		if(!new File(id+".id").getName().equals(id+".id")) return false;
		File f = new File(dir, id+".id");
		if(debug) System.out.println("FileLoginManager: isLoginOk: " + id + ", " + f);
		if(!f.exists()) {
			return false;
		}
		
		String myPassword = null;
		BufferedReader in = null;
		try {
			String s = null;
			in = new BufferedReader(new FileReader(f));
			while ((s = in.readLine()) != null) {
				s = s.trim();
				// Lines without '=' are skipped. The value is everything after the first '=', and
				// if several password lines exist, the last one wins.
				int i = s.indexOf("=");
				if (i == -1)
					continue;
				String key = s.substring(0, i);
				String value = s.substring(i + 1);

				if (key.equals("password"))
					myPassword = value;
			}
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			if(in != null) try { in.close(); } catch(Exception e) {}
		}

		// A missing password line or a read error leaves myPassword null, which fails the login.
		if(myPassword != null && myPassword.equals(password)) return true;
		
		return false;
	}
}
