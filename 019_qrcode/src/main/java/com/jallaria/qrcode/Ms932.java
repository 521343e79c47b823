/*
 * Converts a string to one int per character from its MS932 bytes, high byte first, and converts
 * such ints back to a string; isKanji tests a code against two ranges.
 */
package com.jallaria.qrcode;

import java.io.UnsupportedEncodingException;

public class Ms932 {

	public static final String CHARSET_NAME = "MS932";

	public static int[] getIntValue(String kanji) {
		int[] value = new int[kanji.length()];
		try {
			for (int i = 0; i < kanji.length(); i++) {
				String substr = kanji.substring(i, i + 1);
				byte[] bytes = substr.getBytes(CHARSET_NAME);
				BitString bs = new BitString();
				int j = 0;
				for(j=0;j < bytes.length; j++) {
					byte b = bytes[j];
					bs.addBits(b, 8);
				}
				// Asking for (j+1)*8 bits exceeds the stored length, so all bits come back. One
				// byte gives 0x41 for 'A', and two bytes combine into a 16-bit value.
				value[i] = bs.getAndRemoveBitsFromEnd((j+1)*8);
			}
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return value;
	}

	public static boolean isKanji(int code) {
		return (0x8140 <= code && code <= 0x9FFC)
				|| (0xE040 <= code && code <= 0xEBBF);
	}

	public static String parseIntValue(int[] value) {
		String kanji = "";
		try {
			for (int v : value) {
				BitString bs = new BitString();
				// Values of 128 or more are split into two bytes, high byte first; smaller ones
				// decode as one byte.
				if(v >= (1 << 7)) {
					bs.addBits(v, 16);
					byte[] bytes = new byte[2];
					bytes[0] = (byte) bs.getAndRemoveBitsFromBegin(8);
					bytes[1] = (byte) bs.getAndRemoveBitsFromBegin(8);
					kanji = kanji.concat(new String(bytes, CHARSET_NAME));
				} else {
					bs.addBits(v, 8);
					byte[] bytes = new byte[1];
					bytes[0] = (byte) bs.getAndRemoveBitsFromBegin(8);
					kanji = kanji.concat(new String(bytes, CHARSET_NAME));
				}
			}
			
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
		return kanji;
	}
}
