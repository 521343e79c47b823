/*
 * Keeps a persisted list of interface type names that are exempt from timeouts, stored as
 * notimeout=<type> lines in interface-timeout.conf in the working directory. The list is read once
 * at construction, and each addType rewrites the whole file.
 */
package com.jallaria.uspace.lookup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.bellera.uspace.lookup.ServiceItem;

public class InterfaceNoTimeoutManager {
	private File f = new File("interface-timeout.conf");
	private Vector<String> types = new Vector<String>();
	
	public InterfaceNoTimeoutManager() throws IOException {
		loadData();
	}
	
	/**
	 * Duplicates are not filtered, so adding a type twice stores and writes it twice.
	 */
	public void addType(String type) throws IOException {
		types.add(type);
		saveToFile();
	}
	
	/**
	 * True if any of the item's interface names is in the list, using an exact, case-sensitive
	 * comparison.
	 */
	public boolean isNoTimeoutType(ServiceItem item) {
		String[] type_names = item.getInterfaceNameArray();
		for(int i = 0; i < type_names.length; i++) {
			String type = type_names[i];
			if(isNoTimeoutType(type)) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isNoTimeoutType(String type) {
		int size = types.size();
		for(int i = 0; i < size; i++) {
			String s = types.get(i);
			if(s.equals(type)) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Rewrites the file from scratch with CRLF line endings, replacing any earlier content.
	 */
	private void saveToFile() throws IOException {
		int size = types.size();
		
		FileWriter out = new FileWriter(f);
		
		for(int i = 0; i < size; i++) {
			out.write("notimeout=");
			out.write(types.get(i));
			out.write("\r\n");
			out.flush();
		}
		out.close();
	}
	
	/**
	 * A missing file means an empty list. Only lines whose key is exactly notimeout are kept, and
	 * other key=value lines are ignored.
	 */
	private void loadData() throws IOException {
		if(!f.exists()) {
			return;
		}
		
		BufferedReader in  = new BufferedReader(new FileReader(f));
		String s = null;
		while((s = in.readLine()) != null) {
			int i = s.indexOf("=");
			if(i == -1) continue;
			
			s = s.trim();
			
			String key = s.substring(0, i);
			String value = s.substring(i+1);
			
			if(key.equals("notimeout")) {
				types.add(value);
			}
		}
		in.close();
	}
}
