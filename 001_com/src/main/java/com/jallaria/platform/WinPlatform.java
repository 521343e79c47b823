/*
 * Loads a native library at class load; getCpuCount is implemented there.
 */
package com.jallaria.platform;

public class WinPlatform{
	
	static {
		System.loadLibrary("idosiwinplatform");
	}
	
	public native int getCpuCount();
	
}
