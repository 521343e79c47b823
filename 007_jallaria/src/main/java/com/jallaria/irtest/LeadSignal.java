package com.jallaria.irtest;

/**
 * The lead (start) pulse of an IR signal: its high and low times.
 */
public class LeadSignal
{
    int high;
    int low;

    public LeadSignal(int high, int low)
    {
        this.high = high;
        this.low = low;
    }

    @Override
    public String toString()
    {
        return "lead=" + high + "," + low;
    }
}
