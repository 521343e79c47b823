package org.bellera.gpszone.user;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.bellera.gps.LatLong;
import org.bellera.gps.LatLongTimestamp;
import org.bellera.gpszone.event.ZoneEvent;
import org.bellera.gpszone.event.ZoneListener;
import org.bellera.gpszone.zone.RectZone;
import org.junit.Test;

public class TrapTest {

	@Test(timeout = 10000)
	public void trackFiresEnteredAndExitedAlsoForAJumpAcrossTheZone() {
		final List<String> heard = new ArrayList<String>();
		final BeaconBox box = new BeaconBox("box1");
		final RectZone zone = new RectZone(new LatLong(37.0, 127.0), 0.001);
		ZoneListener listener = new ZoneListener() {
			public void zoneEntered(ZoneEvent ze) { assertSame(zone, ze.getZone()); assertSame(box, ze.getBeaconBox()); heard.add("in"); }
			public void zoneExited(ZoneEvent ze) { assertSame(zone, ze.getZone()); heard.add("out"); }
			public void zoneMoved(ZoneEvent ze) { }
			public boolean isEnteredAvailable() { return true; }
			public boolean isExitedAvailable() { return true; }
			public boolean isMovedAvailable() { return true; }
			public void setEnteredAvailable(boolean b) { }
			public void setExitedAvailable(boolean b) { }
			public void setMovedAvailable(boolean b) { }
		};
		// the pins time of now holds a pin whose trap watches the zone
		Calendar now = Calendar.getInstance();
		int h = now.get(Calendar.HOUR_OF_DAY);
		// A 12-hour clock: 15:xx gives (false, 3), 12 stays 12 and counts as afternoon, and 0
		// gives (true, 0).
		BeaconPinsTime pinsTime = new BeaconPinsTime(h < 12, h <= 12 ? h : h - 12, now.get(Calendar.MINUTE));
		Pin pin = new Pin(pinsTime.getId(), "pin1", 37.0, 127.0);
		Trap trap = new Trap(new TrapUser("user1"));
		trap.addZone(zone);
		trap.addZoneListener(listener);
		pin.addTrap(trap);
		pinsTime.addPin(pin);
		box.addBeaconPinsTime(pinsTime);

		// Every point off the zone lies 0.01 away, far outside it, so the events for the jumps
		// come only from the segment between points.
		double[][] track = {
				{ 37.0, 126.99 },	// west, outside
				{ 37.0, 127.0 },	// in the zone
				{ 37.0, 127.01 },	// east, out again
				{ 36.99, 126.99 },	// south-west, line passes by the zone
				{ 37.01, 127.01 },	// north-east: the line jumps across the zone
				{ 37.01, 127.02 },	// further east, outside
				{ 37.0, 126.99 },	// west again, line passes north of the zone
				{ 37.0, 127.01 },	// east: a straight jump across the zone
				{ 37.0, 127.02 } };	// further east, outside
		// An empty entry means no event; a jump across the zone gives both "in" and "out" on the
		// same point.
		String[] expected = { "", "in", "out", "", "in", "out", "", "in", "out" };
		LatLongTimestamp last = null;
		for (int i = 0; i < track.length; i++) {
			// Cleared for each point, so each assertion sees only that step's events.
			heard.clear();
			LatLong p = new LatLong(track[i][0], track[i][1]);
			// The previous point is passed so the segment can be checked; the first call gets
			// null.
			box.onBeaconTimer(last, p);
			last = new LatLongTimestamp(box.getId(), p);
			assertEquals("point " + i, expected[i], String.join(",", heard));
		}
	}
}
