package com.jallaria.remocon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Bit strings to IR pulse times. */
public class IrSignalTest {

	@Test
	public void bitStrings() {
		// The second and fourth bytes are the bitwise inverses of the first and third: 00100000
		// gives 11011111, and 00010000 gives 11101111.
		assertEquals("00100000110111110001000011101111", new BinBar_BinBar_String("00100000", "00010000").getString());
		// Spaces and commas in the custom codes are dropped, so both become 11100000; only the
		// last byte is followed by its inverse, 10111111.
		assertEquals("11100000111000000100000010111111",
				new Custom1_Custom2_BinBar_String("1110 0000", "1110,0000", "01000000").getString());
	}

	@Test
	public void pulses() {
		// lead, then (H, long L) for 1 and (H, short L) for 0; equal H ends with H, 80
		assertArrayEquals(new byte[] { 45, 45, 5, 16, 5, 5, 5, 80 },
				new IrSignal(45, 45, 5, 5, 16, new BinString("1 0")).getDataArray());
		// no lead, 1 = short H long L, 0 = long H short L: a last short L ends with H(1), 80, else H(0), 70
		assertArrayEquals(new byte[] { 5, 16, 15, 5, 5, 80 }, new IrSignal(5, 16, 15, 5, new BinString("10")).getDataArray());
		assertArrayEquals(new byte[] { 15, 5, 5, 16, 15, 70 }, new IrSignal(5, 16, 15, 5, new BinString("01")).getDataArray());
	}
}
