package org.bellera.encodeutil;

import java.util.Base64;

// Base64 decoding, handed on to java.util.Base64
public class Base64Util {
	public static byte[] base64Decode(String s) {
		return Base64.getDecoder().decode(s);
	}
}
