/*
 * Answers whether an interface or a class is configured as exempt from timeouts, by reading
 * servicetype.conf in the working directory again on every query. Both methods skip blank lines,
 * lines starting with # or //, and lines without '=', then split each remaining line at its first
 * '=' into a trimmed key and value. Because nothing is cached, edits to the file apply to the next
 * call. A missing file gives false; an exception is printed and the result found so far is
 * returned.
 */
package com.jallaria.uspace.lookup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.StringTokenizer;

public class ServiceTypeManager {
  /**
   * This is a relative path, so it resolves against the JVM working directory each time it is
   * used.
   */
  private File configFile = new File("servicetype.conf");

  public ServiceTypeManager() {
    System.out.println("ServiceTypeManager: config file="+configFile);
  }

  public File getConfigFile() { return configFile; }

  public boolean isNoTimeoutInterface(String iname) {
     boolean is = false;
     if (!configFile.exists()) return false;

     String s = null;
     BufferedReader in = null;

     try {
       in = new BufferedReader(new FileReader(configFile));
       while ((s=in.readLine()) != null) {
         s = s.trim();
         // The split uses the first '=', so the value may itself contain '='; "notimeout.class =
         // a.B" gives key "notimeout.class" and value "a.B".
         int i = s.indexOf("=");

         if (s.equals("") || s.startsWith("#")
          || s.startsWith("//") || i == -1) continue;

         String key = s.substring(0,i).trim();
         String value = s.substring(i+1).trim();

         /*
          * iname can hold several space-delimited interface names;
          * each one is compared with the configured value.
          */
         if (key.equals("notimeout.interface")) {
            // Several notimeout.interface lines may appear, and each is checked in turn; for
            // example, iname "x.A x.B" matches the line "notimeout.interface=x.B".
            StringTokenizer st = new StringTokenizer(iname, " ");
            while(st.hasMoreTokens()) {
              String myInterface = st.nextToken();
              if (value.equals(myInterface)) {
                System.out.println(s);
                is = true;
                break;
              }
            }
            // The inner break only leaves the token loop; this one stops reading the file at the
            // first match.
            if (is) break;
         }         
       }
       in.close();
       return is;
     }
     catch (Exception e) { e.printStackTrace(); }

     return is;
  }

  public boolean isNoTimeoutClass(String cname) {
     boolean is = false;
     if (!configFile.exists()) return false;

     String s = null;
     BufferedReader in = null;

     try {
       in = new BufferedReader(new FileReader(configFile));
       while ((s=in.readLine()) != null) {
         s = s.trim();
         int i = s.indexOf("=");

         if (s.equals("") || s.startsWith("#")
          || s.startsWith("//") || i == -1) continue;

         String key = s.substring(0,i).trim();
         String value = s.substring(i+1).trim();

         // This is an exact, case-sensitive comparison of the whole class name; unlike
         // isNoTimeoutInterface, cname is not split into tokens.
         if (key.equals("notimeout.class") && value.equals(cname)) {
            System.out.println(s);
            is = true;
            break;
         }
       }
       in.close();
       return is;
     }
     catch (Exception e) { e.printStackTrace(); }

     return is;
  }
}
