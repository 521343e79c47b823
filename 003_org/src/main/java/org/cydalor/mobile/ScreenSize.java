/*
 * Parses and holds a screen width and height, defaulting to 128 by 128, and writes them back as a
 * six-digit size string.
 */
package org.cydalor.mobile;

public class ScreenSize {
	private int width=128;
	private int height=128;
	public ScreenSize() {
	}
	public ScreenSize(String wwwhhh) {
		//  wwwhhh 320x240, 320X240, 320240 or a string starting with "LX"
		String ws = null;
		String hs = null;
		// Width is the text after the first ":" up to the next ",", and height is found the same
		// way after that. So "LXw:176,h:220," gives 176 by 220, and the trailing comma is
		// required.
		if(wwwhhh.startsWith("LX")) {
			int start = wwwhhh.indexOf(":")+1;
			int stop = wwwhhh.indexOf(",", start);
			ws = wwwhhh.substring(start, stop);
			
			start = wwwhhh.indexOf(":", stop)+1;
			stop = wwwhhh.indexOf(",", start);
			hs = wwwhhh.substring(start, stop);
		} else {
			int i = wwwhhh.indexOf("x");
			int i2 = wwwhhh.indexOf("X");
			// 50x50
			if(i != -1) {
				ws = wwwhhh.substring(0, i);
				hs = wwwhhh.substring(i+1);
			// 50X50
			} else if(i2 != -1) {
				ws = wwwhhh.substring(0, i2);
				hs = wwwhhh.substring(i2+1);
			} else {
				// 5050
				ws = wwwhhh.substring(0,3);
				hs = wwwhhh.substring(3);
			}
		}
		// Non-numeric parts throw NumberFormatException.
		width = Integer.parseInt(ws);
		height = Integer.parseInt(hs);
	}
	public ScreenSize(String w, String h) {
		this.width = Integer.parseInt(w);
		this.height = Integer.parseInt(h);
	}
	public ScreenSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
	
	public String getSizeString() {
		String wstring = String.valueOf(width);
		// Two-digit values get a leading zero so the string splits back at three characters, e.g.
		// 96 by 128 gives "096128".
		if(wstring.length() == 2) wstring = "0"+wstring;
		String hstring = String.valueOf(height);
		if(hstring.length() == 2) hstring = "0"+hstring;
		String sizeString = wstring+hstring;
		return sizeString;
	}
	public String toString() {
		return getSizeString();
	}
}
