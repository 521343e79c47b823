package com.jallaria.ipsharer;

import java.util.Base64;

// Base64 for the routers' Basic authorization, handed on to java.util.Base64
public class Base64Util {
	public static String base64Encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
