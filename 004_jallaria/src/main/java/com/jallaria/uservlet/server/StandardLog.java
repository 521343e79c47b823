/*
 * Print stream that stamps each println(String) line with the local time and, while console
 * printing is on, also echoes the stamped line to the standard output captured when the stream was
 * made.
 */
package com.jallaria.uservlet.server;

import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Print stream that prefixes each line with a timestamp and can echo it to the console.
 */
public class StandardLog extends PrintStream {
    public static boolean debug = false;
    private SimpleDateFormat format = null;
    PrintStream stdOut = null;
    PrintStream stdError = null;
    boolean isConsolePrint = false;

    StandardLog(OutputStream out) {
        this(out, true);
    }

    StandardLog(OutputStream out, boolean autoFlush) {
        super(out, autoFlush);
        format = new SimpleDateFormat("yyyyMMdd-HHmmss");
        // The console streams are captured once here, so a later System.setOut does not change
        // where the echo goes.
        stdOut = System.out;
        stdError = System.err;
    }

    public void setConsolePrint(boolean isConsolePrint) {
        this.isConsolePrint = isConsolePrint;
    }

    public void println(String s) {
        // The prefix is an eight-digit date, a hyphen and a six-digit time, then a space. Only
        // println(String) is overridden, so the other print and println overloads write without a
        // prefix or console echo.
        String s2 = format.format(new Date()) + " " + s;
        super.println(s2);
        if (isConsolePrint) {
            stdOut.println(s2);
        }
    }
}
