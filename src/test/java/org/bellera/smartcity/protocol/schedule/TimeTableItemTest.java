/*
 * Checks TimeTableItem against the current clock: the wait until a daily start time given as hour
 * and minute, and whether a moment falls inside the duration that follows that start.
 */
package org.bellera.smartcity.protocol.schedule;

import static org.junit.Assert.*;

import java.util.Calendar;

import org.junit.Test;

public class TimeTableItemTest {

	/**
	 * Builds an item starting at c's hour and minute; the seconds are dropped, so the start can be
	 * up to a minute earlier than c.
	 */
	static TimeTableItem at(Calendar c, int duration) {
		return new TimeTableItem("bus", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), duration);
	}

	@Test(timeout = 10000)
	public void waitUntilTheNextSlotAndWhetherNowIsInIt() {
		long minute = 60 * 1000L;
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MINUTE, 125);			// later today (or early tomorrow)
		long wait = at(c, 90).calculateWaitTimeAtNow();
		// At 125 minutes ahead, with seconds cut off and the call itself taking time, the wait
		// lands between 123 and 125 minutes.
		assertTrue("wait " + wait, wait > 123 * minute && wait <= 125 * minute);
		c.add(Calendar.MINUTE, -125 - 60);		// an hour ago: next slot is tomorrow
		wait = at(c, 90).calculateWaitTimeAtNow();
		// c is now an hour in the past, so that start has gone by and the wait runs to the same
		// time tomorrow: 23 hours, less up to two minutes.
		assertTrue("wait " + wait, wait > 23 * 60 * minute - 2 * minute && wait <= 23 * 60 * minute);

		Calendar noon = Calendar.getInstance();
		noon.set(Calendar.HOUR_OF_DAY, 12);
		noon.set(Calendar.MINUTE, 0);
		noon.set(Calendar.SECOND, 0);
		long t = noon.getTimeInMillis();
		// At 12:00, a start of 11:50 plus 30 minutes covers noon, 12:10 has not begun yet, and
		// 11:00 ended at 11:30.
		assertTrue(new TimeTableItem("a", 11, 50, 30).isDurationTime(t));
		assertFalse(new TimeTableItem("b", 12, 10, 30).isDurationTime(t));
		assertFalse(new TimeTableItem("c", 11, 0, 30).isDurationTime(t));
	}
}
