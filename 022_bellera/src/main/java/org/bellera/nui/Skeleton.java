/*
 * Numbers fifteen body joints with constants from 0 for the head to 14 for the right foot. The
 * values run without gaps, so an array of length 15 holds exactly one slot per joint, indexed by
 * these constants.
 */
package org.bellera.nui;

public class Skeleton {
	public static final int HEAD =0;
	public static final int NECK =1;
	public static final int LEFT_SHOULDER =2;
	public static final int LEFT_ELBOW =3;
	public static final int LEFT_HAND =4;
	public static final int RIGHT_SHOULDER =5;
	public static final int RIGHT_ELBOW =6;
	public static final int RIGHT_HAND =7;
	public static final int TORSO =8;
	public static final int LEFT_HIP =9;
	public static final int LEFT_KNEE =10;
	public static final int LEFT_FOOT =11;
	public static final int RIGHT_HIP =12;
	public static final int RIGHT_KNEE = 13;
	public static final int RIGHT_FOOT = 14;
	
}
