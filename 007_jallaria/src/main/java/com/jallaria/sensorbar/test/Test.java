/*
 * Prints the Class object for AbstractReceiver. The program fails with NoClassDefFoundError if
 * that class cannot be loaded.
 */
package com.jallaria.sensorbar.test;

import org.bellera.messagegrid.AbstractReceiver;

public class Test {
	
	public static void main( String[] args ) throws Exception {
	    Class c = AbstractReceiver.class;
		System.out.println( c );
	}
}
