/*
 * Checks that a pin location bank still finds pins by point and by id after Java serialization.
 */
package org.bellera.smartcity.protocol.gps;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.bellera.gps.LatLong;
import org.junit.Test;

public class PinLocationBankTest {

	@Test(timeout = 10000)
	public void bankSentOverTheWireFindsThePinWhoseZoneHoldsAPoint() throws Exception {
		PinLocationBank sent = new PinLocationBank("bank1", 3);
		sent.addPinLocation(new PinLocation("school", new LatLong(37.0, 127.0)));
		sent.addPinLocation(new PinLocation("station", new LatLong(37.01, 127.01)));

		// banks travel as messagegrid Messages: serialized
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(sent);
		out.close();
		// All later checks query this deserialized copy, not the original.
		PinLocationBank bank = (PinLocationBank) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

		assertEquals(2, bank.getPinCount());
		// The point is 0.0003 from school on both axes, inside the zone.
		assertEquals("school", bank.getPinLocation(37.0003, 126.9997).getId());
		// The point is 0.0002 from station on each axis.
		assertEquals("station", bank.getPinLocation(new LatLong(37.0098, 127.0102)).getId());
		assertNull(bank.getPinLocation(37.0005, 127.0));	// just outside the 0.0004 half width
		// A lookup by id works as well as by position.
		assertEquals("station", bank.getPinLocation("station").getId());
	}
}
