/*
 * Turns a stream of paired A/B readings into sensor on and off events and into A-to-B or B-to-A
 * move events. update first runs a calibration phase that builds running averages. After that it
 * compares each reading with its channel's average against a fixed gap and fires only when the
 * state changes. fireSensorOn remembers the last on-event of each channel. An on-event on the
 * other channel, at a later count and while the earlier event is still valid, is then reported as
 * a move.
 */
package com.jallaria.sensorbar;

import java.awt.Toolkit;
import java.io.Serializable;
import java.util.Vector;

import org.bellera.sensorbar.SensorBarEvent;
import org.bellera.sensorbar.SensorBarListener;

public class SensorRefiner implements Serializable {
	
	public static boolean debug = false;

	float averageA=0;
	float averageB=0;
	
	float sumA=0;
	float sumB=0;
	
	long count=0;
	
	boolean calibrationDone=false;
	
	boolean isAOn=false;
	boolean isBOn=false;
	
	int intervalCount=0;
	
	/**
	 * Minimum and maximum of A seen during calibration, used only for the printout when
	 * calibration ends. Starting the minimum at 2000 means any reading below 2000 replaces it.
	 */
	float calibrationMax=0F;
	float calibrationMin=2000F;
	
	/**
	 * A reading must exceed its channel average by more than this to switch on. Within ±50 the
	 * channel switches off, and a reading further below the average leaves the state unchanged.
	 */
	int triggerGap=50;
	
	int calibrationMaxCount=200;
	
	/**
	 * Most recent on-event of each channel, used to pair on-events into moves; it is cleared once
	 * found no longer valid.
	 */
	SensorBarEvent lastAOnEvent=null;
	SensorBarEvent lastBOnEvent=null;
	
	long validTime=1500;

	private Vector<SensorBarListener> listeners=new Vector<SensorBarListener>();
	
	
	public long getValidTime() {
		return validTime;
	}

	public void setValidTime(long validTime) {
		this.validTime = validTime;
	}

	/**
	 * Restarts the count and sums, so calibration runs again and the averages are rebuilt from new
	 * samples. calibrationDone and the min and max are kept, so the end-of-calibration printout
	 * and beep do not repeat.
	 */
	void reset(){
		count=0;
		sumA=0;
		sumB=0;
		isAOn=false;
		isBOn=false;
	}
	
	public void addSensorBarListener(SensorBarListener listener){
		listeners.add(listener);
	}

	public void removeSensorBarListener(SensorBarListener listener){
		listeners.remove(listener);
	}
	
	// event types: 1 = A on, 2 = B on, 3 = A off, 4 = B off, 5 = moved A to B, 6 = moved B to A
	private void fireSensorOn(SensorBarEvent event){
		SensorBarEvent moveEventAB=null;
		SensorBarEvent moveEventBA=null;

		int size=listeners.size();
		// An A-on pairs with an earlier B-on to make a B-to-A move (type 6), and a B-on with an
		// earlier A-on makes type 5. Because the count check is strict, A and B switching on in
		// the same sample make no move. Example: A on at count 250, then B on at count 260 while
		// lastAOnEvent is still valid, gives a type 5 event with count 260.
		if (event.getType()==1){
			if (lastBOnEvent!=null){
				
				if (lastBOnEvent.isValidTime(validTime)){
					long lastBCount=lastBOnEvent.getCount();
					if (lastBCount<event.getCount()){
						moveEventBA=new SensorBarEvent(this, event.getCount(), 6);
					}
				}
				else{
					lastBOnEvent=null;
				}
			}
		}
		else if (event.getType()==2){
			if (lastAOnEvent!=null){
				
				if (lastAOnEvent.isValidTime(validTime)){
					long lastACount=lastAOnEvent.getCount();
					if (lastACount<event.getCount()){
						moveEventAB=new SensorBarEvent(this, event.getCount(), 5);
					}
				}
				else{
					lastAOnEvent=null;
				}
			}
		}
		
		
		// Each listener gets sensorOn before any move event for the same sample.
		for(int i = 0; i < size; i++) {
			SensorBarListener listener = listeners.elementAt(i);
			listener.sensorOn(event);
			if (moveEventAB!=null){
				listener.movedFromAToB(moveEventAB);
			}
			if (moveEventBA!=null){
				listener.movedFromBToA(moveEventBA);
			}
		}
		
		if (moveEventAB!=null){
			moveEventAB=null;
		}
		
		if (moveEventBA!=null){
			moveEventBA=null;
		}
		
		// The event becomes its channel's reference for pairing with a later on-event of the other
		// channel.
		if (event.isA()){
			this.lastAOnEvent=event;
		}
		else{
			this.lastBOnEvent=event;
		}
		
	}
	
	private void fireSensorOff(SensorBarEvent event){

		int size=listeners.size();
		for(int i = 0; i < size; i++) {
			SensorBarListener listener = listeners.elementAt(i);
			listener.sensorOff(event);
		}
	}
	
	/**
	 * Samples with either value below 10 are dropped without being counted. Samples 1 to 199 only
	 * build the averages; sample 200 ends calibration and is the first one compared. Example: with
	 * averageA 300, a reading of 360 gives dA 60 and A switches on, 340 then gives 40 and A
	 * switches off, and 240 gives -60 and changes nothing.
	 */
	public void update(float a,float b){
		
		//ignore readings below 10
		if(a < 10 || b < 10){
			return;
		}
		
		count++;

		if (count<calibrationMaxCount){

			sumA=sumA+a;
			sumB=sumB+b;
		
			averageA=sumA/count;
			averageB=sumB/count;
			
			if (calibrationMax<a){
				calibrationMax=a;
			}
			if (calibrationMin>a){
				calibrationMin=a;
			}
		}
		else{
			if (calibrationDone==false){
				calibrationDone=true;
				System.out.println("averageA=" + averageA);
				System.out.println("averageB=" + averageB);
				System.out.println("MaxA=" + calibrationMax + ", dA=" +  (calibrationMax-averageA));
				System.out.println("MinA=" + calibrationMin + ", dA=" +  (calibrationMin-averageA));
				Toolkit.getDefaultToolkit().beep();
			}
			
			float dA=a-averageA;
			float dB=b-averageB;

			if(dA < -triggerGap){
				if (debug){
					System.out.println("dA=" + dA);
				}
			}
			
			else if (dA > triggerGap) {
				if (isAOn==false){
					if (debug){
						System.out.println(count + "  AAAAAAAAAAAAAA  dA=" + dA);
					}
					isAOn=true;
					SensorBarEvent event=new SensorBarEvent(this, count, 1);
					fireSensorOn(event);
				}
			}else{
				if (isAOn==true){
					if (debug){
						System.out.println(count + "  aaaaaaaaaaaaa  dA=" + dA);
					}
					isAOn=false;
					SensorBarEvent event=new SensorBarEvent(this, count, 3);
					fireSensorOff(event);
				}
			}
			
			if(dB < -triggerGap){
			} else if (dB > triggerGap) {
				if (isBOn==false){
					if (debug){
						System.out.println(count + "  BBBBBBBBBBBB  dB=" + dB);
					}
					isBOn=true;
					SensorBarEvent event=new SensorBarEvent(this, count, 2);
					fireSensorOn(event);
				}
			}else{
				if (isBOn==true){
					if (debug){
						System.out.println(count + "  bbbbbbbbbbbb  dB=" + dB);
					}
					isBOn=false;
					SensorBarEvent event=new SensorBarEvent(this, count, 4);
					fireSensorOff(event);
				}
			}
		}
		
	}

}
