/*
 * Holds one captured mode and duration and sorts the duration into one of two inclusive ranges,
 * which BitPair uses to decide the bit a pair encodes.
 */
package com.jallaria.irtest;

public class Bid
{
    int mode;
    int time;

    public Bid(int mode, int time)
    {
        this.mode = mode;
        this.time = time;
    }

    @Override
    public String toString()
    {
        // Shows only the duration; the mode is left out.
        return "" + time;
    }

    public boolean is5()
    {

        if ((3 <= time) && (time <= 8))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public boolean is16()
    {

        if ((13 <= time) && (time <= 19))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
