/*
 * Splits a MAC string into its six two-character octets by fixed positions, skipping the single
 * separator character between each pair.
 */
package com.jallaria.ipsharer;

public class MacAddress {
	private String mac;
	private String[] macArray = new String[6];

	public MacAddress(String mac) {
		this.mac = mac;
		parse();
	}

	/**
	 * Reads offsets 0, 3, 6, 9, 12 and 15 after trimming, so the input needs at least 17
	 * characters or substring throws.
	 */
	private void parse() {
		String s = mac.trim();
		macArray[0] = s.substring(0, 2);
		macArray[1] = s.substring(3, 5);
		macArray[2] = s.substring(6, 8);
		macArray[3] = s.substring(9, 11);
		macArray[4] = s.substring(12, 14);
		macArray[5] = s.substring(15, 17);
	}

	public String[] getMacArray() {
		return macArray;
	}
}
