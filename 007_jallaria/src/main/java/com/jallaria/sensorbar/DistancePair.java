/*
 * Pairs the distances of sensors A and B with one cds reading per sensor; the readings start at 0
 * until their setters are called.
 */
package com.jallaria.sensorbar;

import java.io.Serializable;

/**
 * センサA・Bの距離のペア
 */
public class DistancePair implements Serializable{
	private float distanceA;
	private float distanceB;

	private float cdsA = 0;
	private float cdsB = 0;
	
	public DistancePair(float distanceA, float distanceB) {
		this.distanceA = distanceA;
		this.distanceB = distanceB;
	}
	public float getCdsA() {
		return this.cdsA;
	}
	public float getCdsB() {
		return this.cdsB;
	}
	public void setCdsA(float a) {
		this.cdsA = a;
	}
	public void setCdsB(float b) {
		this.cdsB = b;
	}
	
	public float getDistanceA() {
		return this.distanceA;
	}
	/**
	 * Takes an int that is widened to float, so fractional distances can only be set through the
	 * constructor.
	 */
	public void setDistanceA(int distanceA) {
		this.distanceA = distanceA;
	}
	public float getDistanceB() {
		return this.distanceB;
	}
	public void setDistanceB(int distanceB) {
		this.distanceB = distanceB;
	}
}
