/*
 * Prints the CPU count reported by the native Windows call.
 */
package com.jallaria.platform;

public class Test {
	
	public static void main(String[] args) throws Exception{
		WinPlatform win = new WinPlatform();
		int i = win.getCpuCount();
		System.out.println("cpu count is "+i);
	}
}
