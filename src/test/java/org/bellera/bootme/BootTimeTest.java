/*
 * Turns a BootTime's time and weekdays into Quartz cron fields, and checks the next firing time
 * Quartz computes from them.
 */
package org.bellera.bootme;

import static org.junit.Assert.*;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.quartz.CronExpression;

public class BootTimeTest {

	@Test(timeout = 10000)
	public void weeklyBootTimeToCronFields() throws Exception {
		// The seven flags map in order to cron days 1 to 7; flags two, four and six give "2,4,6".
		BootTime t = new BootTime("07:30:15", false, true, false, true, false, true, false);
		assertEquals("2,4,6", t.getDaysOfWeekForCron());
		assertFalse(t.isOnce());
		// the expression CronManager builds from it
		String exp = t.getSeconds() + " " + t.getMinutes() + " " + t.getHour24() + " ? * " + t.getDaysOfWeekForCron();
		assertEquals("15 30 7 ? * 2,4,6", exp);
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date sunday = f.parse("2024-06-02 12:00:00");
		// From a Sunday noon, the next matching day is Monday, day 2, at 07:30:15.
		assertEquals("2024-06-03 07:30:15", f.format(new CronExpression(exp).getNextValidTimeAfter(sunday)));

		t = new BootTime("213005", "1000001");	// HHmmss, sunday and saturday
		// "1000001" sets the first and last days, giving "1,7".
		assertEquals("5 30 21 ? * 1,7", t.getSeconds() + " " + t.getMinutes() + " " + t.getHour24() + " ? * " + t.getDaysOfWeekForCron());
	}
}
