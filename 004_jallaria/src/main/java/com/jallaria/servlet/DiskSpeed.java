/*
 * Times 1000 small writes to delme.txt in the working directory in two ways and prints both times
 * and their ratio: first reopening and closing the file for each line, then one writer kept open.
 */
package com.jallaria.servlet;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

public class DiskSpeed {
	public static void main (String[] args) throws Exception{
		long time1 = t();
		long time2 = t2();
		// Long division truncates; a second run measured at 0 ms throws ArithmeticException.
		System.out.println("up "+ (time1/time2));
	}
	
	static long t() throws Exception{
		long start = System.currentTimeMillis();
		for( int i=0; i < 1000; i++){
			// FileWriter truncates on open, so this run leaves a single line in the file.
			BufferedWriter out = new BufferedWriter( new FileWriter( new File("delme.txt")));
			out.write("test\r\n");
			out.flush();
			out.close();
		}
		long stop = System.currentTimeMillis();
		long time = stop - start;
		System.out.println("earch : "+ time);
		return time;
	}
	
	static long t2() throws Exception{
		long start = System.currentTimeMillis();
		BufferedWriter out = new BufferedWriter( new FileWriter( new File("delme.txt")));
		for( int i=0; i < 1000; i++){
			out.write("test\r\n");
			out.flush();
		}
		out.close();
		long stop = System.currentTimeMillis();
		long time = stop - start;
		System.out.println("oneshot : "+ time);
		return time;
	}
}
