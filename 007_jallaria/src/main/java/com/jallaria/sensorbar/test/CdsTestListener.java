/*
 * Prints each brightness event to standard output. Rises are indented and falls are not. Each line
 * shows the primary-sensor flag, the average, the value and the delta.
 */
package com.jallaria.sensorbar.test;

import org.bellera.sensorbar.BrightEvent;
import org.bellera.sensorbar.BrightListener;

public class CdsTestListener implements BrightListener
{
	public void brightUp( BrightEvent e )
	{
		float a = e.getAvgValue();
		float v = e.getValue();
		float n = e.getDeltaValue();
		System.out.println( "             UP " + e.isPrimarySensor() + " a="+a+" v="+v+" d="+n );
	}
	
	public void brightDown( BrightEvent e )
	{
		float a = e.getAvgValue();
		float v = e.getValue();
		float n = e.getDeltaValue();
		System.out.println( "DO " + e.isPrimarySensor() + " a="+a+" v="+v+" d="+n );
	}
}
