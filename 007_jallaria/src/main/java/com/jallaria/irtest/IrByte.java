/*
 * Collects up to eight decoded bit pairs and packs them into one byte value, with the first pair
 * as the most significant bit, and renders it as two hex digits.
 */
package com.jallaria.irtest;

import java.util.Vector;

public class IrByte
{
    Vector<BitPair> v = new Vector<BitPair>();

    public IrByte()
    {
    }

    /**
     * Returns false for a ninth pair. The debug print calls isTrue first, so a pair with
     * out-of-range durations throws here before it is stored.
     */
    public boolean addBit(BitPair bit)
    {
        System.out.println("addBit: " + bit.isTrue());
        int size = v.size();

        if (size >= 8)
        {
            return false;
        }

        v.add(bit);

        return true;
    }

    @Override
    public String toString()
    {
        String s;

        if (v.size() < 8)
        {
            return "not full byte";
        }

        s = getHex();
        return s;
    }

    /**
     * getByte returns a sign-extended value, so bytes of 128 and above give eight hex digits and
     * only the last two are kept, e.g. -128 gives "ffffff80" and then "80"; a single digit is
     * zero-padded, e.g. 5 gives "05".
     */
    public String getHex()
    {
        int b = getByte();
        String s = Integer.toHexString(b);
        if (s.length() == 1)
        {
            s = "0" + s;
        }
        else
        {
            s = s.substring(s.length() - 2, s.length());
        }

        return s;
    }

    public String toBinString()
    {
        String s = "";

        return s;
    }

    /**
     * Needs all eight pairs, or elementAt throws. Each true pair adds its weight from 128 down to
     * 1, e.g. true, six false, true gives 129, which the byte cast turns into -127.
     */
    public int getByte()
    {

        int b7;
        if (v.elementAt(0).isTrue())
        {
            b7 = 128;
        }
        else
        {
            b7 = 0;
        }

        int b6;
        if (v.elementAt(1).isTrue())
        {
            b6 = 64;
        }
        else
        {
            b6 = 0;
        }

        int b5;
        if (v.elementAt(2).isTrue())
        {
            b5 = 32;
        }
        else
        {
            b5 = 0;
        }

        int b4;
        if (v.elementAt(3).isTrue())
        {
            b4 = 16;
        }
        else
        {
            b4 = 0;
        }

        int b3;
        if (v.elementAt(4).isTrue())
        {
            b3 = 8;
        }
        else
        {
            b3 = 0;
        }

        int b2;
        if (v.elementAt(5).isTrue())
        {
            b2 = 4;
        }
        else
        {
            b2 = 0;
        }

        int b1;
        if (v.elementAt(6).isTrue())
        {
            b1 = 2;
        }
        else
        {
            b1 = 0;
        }

        int b0;
        if (v.elementAt(7).isTrue())
        {
            b0 = 1;
        }
        else
        {
            b0 = 0;
        }

        byte b = (byte) (b7 | b6 | b5 | b4 | b3 | b2 | b1 | b0);

        return b;
    }
}
