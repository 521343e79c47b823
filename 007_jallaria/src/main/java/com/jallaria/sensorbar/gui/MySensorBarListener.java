/*
 * Prints sensor bar callbacks to standard output. On and off events print the event itself, while
 * movements print only their direction, "A -> B" or "B -> A".
 */
package com.jallaria.sensorbar.gui;

import org.bellera.sensorbar.SensorBarEvent;
import org.bellera.sensorbar.SensorBarListener;

public class MySensorBarListener implements SensorBarListener {
	public void sensorOn(SensorBarEvent event) {
		System.out.println(event);
	}
	
	public void sensorOff(SensorBarEvent event) {
		System.out.println(event);
	}
	
	public void movedFromAToB(SensorBarEvent event) {
		System.out.println("A -> B");
	}
	
	public void movedFromBToA(SensorBarEvent event) {
		System.out.println("B -> A");
	}
}
