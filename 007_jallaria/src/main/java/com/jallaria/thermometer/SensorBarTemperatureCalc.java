/*
 * Converts a resistance in ohms to degrees Celsius by linear interpolation over a fixed table.
 * getTempC asks getIndex for the segment around r, and getPointPairOfIndex copies that segment's
 * two rows into a PointPair. The line through those two rows is then solved for temperature.
 * Resistances outside the table extrapolate from the first or last segment. The static debug flag
 * is shared by every instance.
 */
package com.jallaria.thermometer;

public class SensorBarTemperatureCalc {

	public static boolean debug = false;

    /**
     * Each row is {degrees C, ohms}. Temperature rises and resistance falls down the table, and
     * getIndex relies on that falling order.
     */
    private double[][] t_ohm = {
		{ -40, 172424.00 },
		{ -35, 123912.00 },
		{ -30, 90464.00 },
		{ -25, 66174.00 },
		{ -20, 49127.00 },
		{ -15, 36833.00 },
		{ -10, 27877.00 },
		{ -5, 21290.00 },
		{ 0, 16401.00 },
		{ 5, 12738.00 },
		{ 10, 9972.00 },
		{ 15, 7866.00 },
		{ 20, 6249.00 },
		{ 25, 5000.00 },
		{ 30, 4026.00 },
		{ 35, 3263.00 },
		{ 40, 2661.00 },
		{ 45, 2182.00 },
		{ 50, 1800.00 },
		{ 55, 1492.00 },
		{ 60, 1244.00 },
		{ 65, 1042.00 },
		{ 70, 877.00 },
		{ 75, 741.00 },
		{ 80, 630.00 },
		{ 85, 537.00 },
		{ 90, 460.00 },
		{ 95, 395.00 },
		{ 100, 341.00 },
		{ 105, 295.00 },
		{ 110, 257.00 },
		{ 115, 224.00 },
		{ 120, 196.00 }
	};

	private class PointPair {

		double x1;
		double x2;
		double y1;
		double y2;

		public PointPair(double x1, double y1, double x2, double y2) {
			this.x1 = x1;
			this.x2 = x2;
			this.y1 = y1;
			this.y2 = y2;
		}
	}

	private int getIndex( double r ) {
		int size = t_ohm.length;

		for (int i = 0; i < size; i++) {
			double t = t_ohm[i][0];
			double d = t_ohm[i][1];

			if( debug ) {
				System.out.println( "r=" + r + ", d=" + d + ", t=" + t );
			}

	        // The first row with resistance at or below r closes the segment, so r lies between
	        // rows i-1 and i. If r is at or above the first row's value, the result is 0, and the
	        // first segment is extrapolated.
	        if (!(r < d)) {
				return Math.max( i - 1, 0 );
			}
		}

		// not found index in ohm array, use last segment
		return size - 2;
	}

	private PointPair getPointPairOfIndex( int index ) {
		double x1 = t_ohm[index][0];
		double y1 = t_ohm[index][1];

		double x2 = t_ohm[index+1][0];
		double y2 = t_ohm[index+1][1];

		PointPair pp = new PointPair( x1, y1, x2, y2 );

		return pp;
	}

	private PointPair getPointPair( double r ) {
		int index = getIndex( r );

		PointPair pp = getPointPairOfIndex( index );

		return pp;
	}

	public double getTempC( double r ) {
		PointPair pp = getPointPair( r );

		double x1 = pp.x1;
		double x2 = pp.x2;
		double y1 = pp.y1;
		double y2 = pp.y2;

		// calc:
		// n = (y2 - y1)/(x2 - x1)
		// x = (r - y1)/n + x1;

		double n = (y2 - y1) / (x2 - x1);

		// For r=3500, the segment is 30→4026 and 35→3263. That gives n=-152.6 and
		// x=526/152.6+30≈33.45.
		double x = ((r - y1) / n) + x1;

		return x;
	}

	public static void main(String[] args) {
		SensorBarTemperatureCalc c = new SensorBarTemperatureCalc();

		double t = c.getTempC(3500);

		System.out.println( "t = " + t );
	}
}
