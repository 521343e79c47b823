/*
 * Checks getTempC at table points and at midpoints between neighbouring resistances, where
 * interpolation gives the halfway temperature: halfway between 6249 and 5000 ohms gives 22.5 C.
 */
package com.jallaria.thermometer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Thermistor resistance to degrees Celsius, interpolated in the table. */
public class SensorBarTemperatureCalcTest {

	@Test
	public void ohmsToDegrees() {
		SensorBarTemperatureCalc calc = new SensorBarTemperatureCalc();
		assertEquals(25.0, calc.getTempC(5000), 1e-9);
		assertEquals(22.5, calc.getTempC((6249 + 5000) / 2.0), 1e-9);
		assertEquals(-30.0, calc.getTempC(90464), 1e-9);
		assertEquals(-32.5, calc.getTempC((123912 + 90464) / 2.0), 1e-9);
		assertEquals(117.5, calc.getTempC((224 + 196) / 2.0), 1e-9);
	}
}
