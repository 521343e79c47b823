/*
 * A time window holding a counter that addCount raises by one or setCount replaces. isInTime
 * includes both ends, so a window of 100 to 200 accepts 100 and 200.
 */
package com.jallaria.manager;

public class NetworkCountData{

	long startTime;
	long endTime;

	long count=0;
	public long getStartTime(){
		return startTime;
	}
	public long getEndTime(){
		return endTime;
	}
	public void addCount(){
		count ++;
	}
	public void setCount(long count){
		this.count = count;
	}
	public long getCount(){
		return count;
	}
	public NetworkCountData(long startTime,long endTime){
		this.startTime = startTime;
		this.endTime = endTime;
	}
	public boolean isInTime(long test){
		
		if(startTime <= test && test <= endTime){
			return true;
		}
		return false;
	}		
}
