/*
 * Packs everything under ./apps/cydalor/interfaces into an uncompressed interfaces.jar in that
 * same directory, using the jar tool through the Windows command shell, and returns the jar; main
 * runs it once and prints the path.
 */
package com.jallaria.uspaceutil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class USpaceUtil {

    private static String interfaceDir = "./apps/cydalor/interfaces";

    public static File makeJarDynamicInterfaces_apps_cydalor_interfaces() throws IOException {
        Runtime rt = Runtime.getRuntime();
        File dir = new File(interfaceDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String filename = "interfaces.jar";
        File f = new File(dir, filename);
        // Deleting the old jar first means the existence check after the command shows that this
        // run produced the jar.
        if (f.exists()) {
            f.delete();
        }
        /** make jar file */
        String c = "cmd /C \"cd " + interfaceDir + " && jar cf0 " + filename + " * \"";
        System.out.println(c);
        Process p = rt.exec(c);
        try {
            // Waits for the command to finish so the check below sees its result; an interrupt is
            // only logged, and the check still runs.
            p.waitFor();
        } catch (InterruptedException ex) {
            Logger.getLogger(USpaceUtil.class.getName()).log(Level.SEVERE, null, ex);
        }
        if (!f.exists()) {
            throw new FileNotFoundException("can not make jar file = " + f.getAbsolutePath());
        }
        return f;
    }

    public static void main(String[] args) throws IOException {
        File f = makeJarDynamicInterfaces_apps_cydalor_interfaces();
        System.out.println(f);
    }
}
