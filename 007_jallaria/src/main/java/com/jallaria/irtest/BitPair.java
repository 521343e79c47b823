/*
 * Joins two consecutive captured values and decodes them into one bit by their duration ranges.
 */
package com.jallaria.irtest;

public class BitPair
{

    Bid bid1;
    Bid bid2;

    public BitPair(Bid bid1, Bid bid2)
    {
        this.bid1 = bid1;
        this.bid2 = bid2;
    }

    public Bid getBid1()
    {
        return bid1;
    }

    public void setBid1(Bid bid1)
    {
        this.bid1 = bid1;
    }

    public Bid getBid2()
    {
        return bid2;
    }

    public void setBid2(Bid bid2)
    {
        this.bid2 = bid2;
    }

    /**
     * First in 3..8 and second in 13..19 gives true, and both in 3..8 gives false; any other mix
     * throws, e.g. times 10 and 16 throw with message "10_16".
     */
    public boolean isTrue()
    {
        if (bid1.is5() && bid2.is16())
        {
            return true;
        }
        else
        {
            if (bid1.is5() && bid2.is5())
            {
                return false;
            }
            else
            {
                String msg = bid1.time + "_" + bid2.time;
                throw new RuntimeException(msg);
            }
        }
    }
}
