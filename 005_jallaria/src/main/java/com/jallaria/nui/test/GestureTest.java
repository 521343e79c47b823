/*
 * Starts a GestureDetect thread, prints "end" and then sleeps main for 100000000 ms, about 27.8
 * hours.
 */
package com.jallaria.nui.test;

import com.jallaria.kinect.handgestures.GestureDetect;

public class GestureTest {
	public static void main(String[] args) throws Exception {
		
		GestureDetect detect = new GestureDetect();
		detect.startThread();
		
		System.out.println("end");
		Thread.sleep(100000000L);
	}
}
