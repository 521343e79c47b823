/*
 * Prints each range event to standard output. FAR lines, from rangeUp, are indented, and CLOSER
 * lines, from rangeDown, are not. Each line shows the primary-sensor flag, the average, the value
 * and the delta.
 */
package com.jallaria.sensorbar.test;

import org.bellera.sensorbar.RangeEvent;
import org.bellera.sensorbar.RangeListener;

public class RangeTestListener implements RangeListener
{
	public void rangeUp( RangeEvent e )
	{
		float a = e.getAvgValue();
		float v = e.getValue();
		float n = e.getDeltaValue();
		System.out.println( "             FAR " + e.isPrimarySensor() + " a="+a+" v="+v+" d="+n );
	}
	
	public void rangeDown( RangeEvent e )
	{
		float a = e.getAvgValue();
		float v = e.getValue();
		float n = e.getDeltaValue();
		System.out.println( "CLOSER " + e.isPrimarySensor() + " a="+a+" v="+v+" d="+n );
	}
}
