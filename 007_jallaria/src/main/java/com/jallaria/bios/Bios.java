/*
 * Wraps four native calls that read and set a wake-on mode flag and a wake-on time string; each
 * public method forwards straight to its private native twin and lets its IOException pass up.
 */
package com.jallaria.bios;

import java.io.IOException;

public class Bios
{
    /**
     * Runs when the class is first initialised, so the native library must load before any method
     * here can be called.
     */
    static
    {
        System.loadLibrary("UspaceBios64");
    }

    public Bios()
    {
    }

    public boolean isWakeOnMode() throws IOException
    {
        return _isWakeOnMode();
    }

    public void setWakeOnMode(boolean b) throws IOException
    {
        _setWakeOnMode(b);

    }

    public String getWakeOnTime() throws IOException
    {
        return _getWakeOnTime();
    }

    public void setWakeOnTime(String date) throws IOException
    {
        _setWakeOnTime(date);
    }

    private native boolean _isWakeOnMode() throws IOException;

    private native void _setWakeOnMode(boolean b) throws IOException;

    private native String _getWakeOnTime() throws IOException;

    private native void _setWakeOnTime(String date) throws IOException;

}
