/*
 * The draw is random, so it is checked 50 times. Each draw's strings must parse to integers from 1
 * to 45, and collecting them in a HashSet must give exactly 6 entries, which fails on any repeat.
 */
package com.jallaria.lottery;

import static org.junit.Assert.*;

import java.util.HashSet;

import org.junit.Test;

public class LottoTest
{
    @Test(timeout = 10000)
    public void drawsSixDifferentNumbersFromOneTo45()
    {
        for (int n = 0; n < 50; n++) {
            String[] draw = new Lotto().getStrings();
            HashSet<Integer> seen = new HashSet<Integer>();
            for (String s : draw) {
                int i = Integer.parseInt(s);
                assertTrue(s, i >= 1 && i <= 45);
                seen.add(i);
            }
            assertEquals(6, seen.size());
        }
    }
}
