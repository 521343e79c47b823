/*
 * Runs a startup script for uspace services as a child process, from a daemon thread that waits
 * one second first. loadServices uses the lowercased os.name to choose the script in the working
 * directory: a batch file run through cmd.exe on Windows, or a shell script on other systems. The
 * script's output is copied to this process's console. On Windows two MessageSink threads do this
 * and loadServices returns without waiting. On other systems stderr goes to a MessageSink while
 * this thread reads stdout until the script closes it.
 */
package com.jallaria.uspace.lookup;

import com.jallaria.uservlet.server.UspaceServerContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

public class ServiceLoadingThread extends Thread {
  UspaceServerContext uspaceServerContext = null;

  public ServiceLoadingThread(UspaceServerContext uspaceServerContext) {
    // As a daemon, this thread does not keep the JVM alive while it is still blocked reading the
    // script's output.
    setDaemon(true);
    this.uspaceServerContext = uspaceServerContext;
  }

  public void run() {
    try {
      // Any exception, including an interrupt during this wait or an exec failure from the
      // non-Windows branch, is only printed, and the thread then ends.
      sleep(1000);
      loadServices();
    }
    catch (Exception e) { e.printStackTrace(); }
  }


  public void loadServices() throws Exception {
    String os = System.getProperty("os.name").toLowerCase();
    System.out.println("os="+os);
    // os.name is lowercased above, so the match ignores case; for example "Windows 10" becomes
    // "windows 10" and takes this branch.
    if (os.indexOf("windows") != -1) {
      File f = new File("./load-uspace-services.bat");
      System.out.println("ServiceLoadingThread: loading "+f.getAbsolutePath());
      if (f.exists()) {
        String winCmd = "C:\\winnt\\system32\\cmd.exe";
        // The winnt path is the default and is replaced only when the name contains "xp", "nt" or
        // "vista"; "windows 10" contains none of these, so it keeps the winnt path and its name is
        // printed.
        if(os.indexOf("xp") != -1 || os.indexOf("nt") != -1 || os.indexOf("vista") != -1) winCmd = "C:\\windows\\system32\\cmd.exe";
        else System.out.println("win os : " + os);
        File winCmdFile = new File(winCmd);
        // A missing cmd.exe only prints a warning; exec is still attempted, and its failure is
        // caught and printed below.
        if(!winCmdFile.exists() ) {
          System.out.println("=============");
          System.out.println("winCmd not found : " + winCmd);
          System.out.println("=============");
        }
        // "/c" makes cmd.exe run the batch file and then exit; the file name is relative to the
        // working directory, which is the same place f was checked.
        String[] command = {winCmd, "/y", "/c", "load-uspace-services.bat"};
        try {
          Process p = Runtime.getRuntime().exec(command);
          BufferedReader in = new BufferedReader(new InputStreamReader(p.getErrorStream()));
          BufferedReader in2 = new BufferedReader(new InputStreamReader(p.getInputStream()));
          // Each pipe is drained on its own thread so that neither fills up and blocks the script;
          // this branch does not wait for the process to finish.
          MessageSink stdout = new MessageSink(in2);
          MessageSink stderr = new MessageSink(in);
          stdout.start();
          stderr.start();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      else {
        System.out.println("ServiceLoadingThread: not found "+f.getAbsolutePath());
      }
    } else {
      File f = new File("./load-uspace-services.sh");
      System.out.println("ServiceLoadingThread: loading "+f.getAbsolutePath());
      if (f.exists()) {
        String[] command = { "./load-uspace-services.sh" };
        // The script must be executable; unlike the Windows branch, an exec failure here leaves
        // loadServices and reaches run's handler.
        Process p = Runtime.getRuntime().exec(command);
        BufferedReader in = new BufferedReader(new InputStreamReader(p.getErrorStream()));
        BufferedReader in2 = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String s = null;
        // stderr is drained on a separate thread while this thread reads stdout line by line, so
        // this branch returns only at end of stdout.
        new MessageSink(in).start();
        while ((s = in2.readLine()) != null) System.out.println(s);
      }
      else {
        System.out.println("ServiceLoadingThread: not found "+f.getAbsolutePath());
      }
    }

    // Printed on every path, including when no script was found; on Windows it can come before the
    // script's own output.
    System.out.println("loading uspace services ending.");
  }

}
