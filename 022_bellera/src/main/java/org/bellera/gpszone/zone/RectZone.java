/*
 * Models an axis-aligned rectangular zone in degrees, with x as longitude and y as latitude,
 * stored as a center plus half-extents. The edge getters add or subtract a half-extent from the
 * center, and isIn compares against those edges. Constructors taking a LatLong read lng into x and
 * lat into y.
 */
package org.bellera.gpszone.zone;

import org.bellera.gps.LatLong;

public class RectZone extends Zone {
	private double centerX;
	private double centerY;

	private double halfWidth;
	private double halfHeight;

	public RectZone(double centerX, double centerY, double halfWidth,
			double halfHeight) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.halfWidth = halfWidth;
		this.halfHeight = halfHeight;
	}

	public RectZone(LatLong latLong, double halfWidth, double halfHeight) {
		this.centerX = latLong.lng;
		this.centerY = latLong.lat;

		this.halfWidth = halfWidth;
		this.halfHeight = halfHeight;

	}

	public RectZone(LatLong latLong) {
		this.centerX = latLong.lng;
		this.centerY = latLong.lat;

		// The default half-extent of 0.0004 gives a box 0.0008 degrees wide and tall.
		this.halfWidth = 0.0004;
		this.halfHeight = 0.0004;
	}

	public RectZone(LatLong latLong, double halfWH) {
		this.centerX = latLong.lng;
		this.centerY = latLong.lat;

		this.halfWidth = halfWH;
		this.halfHeight = halfWH;
	}

	public double getHalfHeight() {
		return halfHeight;
	}

	public void setHalfHeight(double halfHeight) {
		this.halfHeight = halfHeight;
	}

	public double getHalfWidth() {
		return halfWidth;
	}

	public void setHalfWidth(double halfWidth) {
		this.halfWidth = halfWidth;
	}

	/**
	 * Area is in square degrees: half-extents of 0.0004 and 0.0004 give 4 × 0.0004 × 0.0004 =
	 * 6.4e-7.
	 */
	public double getArea() {
		double a = halfWidth * halfHeight * 4.0;
		return a;
	}

	public double getLeftLongitude() {
		double x = (centerX - halfWidth);
		return x;
	}

	public double getRightLongitude() {
		double x = (centerX + halfWidth);
		return x;
	}

	public double getLongitudeWidth() {
		double w = (halfWidth * 2.0);
		return w;
	}

	public double getLatitudeHeight() {
		double h = (halfHeight * 2.0);
		return h;
	}
	public double getUpLatitude() {
		double y = (centerY + halfHeight);
		return y;
	}

	public double getDownLatitude() {
		double y = (centerY - halfHeight);
		return y;
	}

	/**
	 * The comparisons are strict, so a point lying exactly on any edge counts as outside.
	 */
	public boolean isIn(double longitude_x, double latitude_y) {
		double leftX = getLeftLongitude();
		double rightX = getRightLongitude();
		double downY = getDownLatitude();
		double upY = getUpLatitude();

		if ((leftX < longitude_x) && (longitude_x < rightX)
				&& (downY < latitude_y) && (latitude_y < upY)) {
			return true;
		}

		return false;
	}

	public double getCenterX() {
		return centerX;
	}

	public double getCenterY() {
		return centerY;
	}

	/**
	 * Returns the larger half-extent. For example, half-width 0.0004 and half-height 0.0006 give
	 * 0.0006.
	 */
	public double getRadius() {
		if (halfHeight > halfWidth) {
			return halfHeight;
		}
		return halfWidth;
	}

}
