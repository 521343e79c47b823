/*
 * Opens the named file for appending and wraps it in an auto-flushing StandardLog whose console
 * echo follows the constructor flag; while debug is true, each step is also announced on standard
 * output.
 */
package com.jallaria.uservlet.server;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class StandardLogManager {
    public static boolean debug = true;
    private StandardLog stdLog = null;

    public StandardLogManager(String filename, boolean isConsolePrint) throws FileNotFoundException {
        // Append mode keeps earlier log content; if the file cannot be opened or created,
        // FileNotFoundException leaves the constructor and no log is made.
        FileOutputStream out = new FileOutputStream(new File(filename), true);
        if (debug) {
            System.out.println("try create StandardLog instance.");
        }
        stdLog = new StandardLog(out);
        if (debug) {
            System.out.println("try setConsolePrint.");
        }
        stdLog.setConsolePrint(isConsolePrint);
    }

    public StandardLog getStandardLog() {
        return stdLog;
    }

}
