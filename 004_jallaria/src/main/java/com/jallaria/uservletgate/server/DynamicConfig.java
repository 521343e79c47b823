/*
 * Runs as a background thread that applies settings from a key=value file named dynamic.conf in
 * the working directory while the server is running. run reads the file once at start. It then
 * wakes every sleepTime milliseconds, or earlier when stopChecking notifies it, and rereads the
 * file only if its modification time has increased. doConfig parses each line: some keys become
 * calls on the shared ServerConfig, and others become reflective writes to a public static boolean
 * debug field of a named class. If the file is absent when the thread starts, the thread ends at
 * once and never checks again.
 */
package com.jallaria.uservletgate.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;

/**
 *
 * dynamic.conf 파일을 주기적으로 읽어서 동적으로 서버 설정 및 클래스별 debug 값을 변경해주기 위한 클래스...
 * debug.class=클래스명 등...
 *
 */
public class DynamicConfig extends Thread {
    /**
     * Public static boolean named debug, so a line such as
     * debug.class=com.jallaria.uservletgate.server.DynamicConfig switches on this class's own
     * logging through debugClass.
     */
    public static boolean debug = false;

    /**
     * Modification time of the last read that was applied; 0 before the first read.
     */
    private long fileModificationTime = 0;
    private boolean stop = false;
    ServerConfig serverConfig = null;

    /**
     * Milliseconds between checks; 30000 is 30 seconds. A change through setSleepTime takes effect
     * at the next wait.
     */
    long sleepTime = 30000;


    public DynamicConfig(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
    }

    public long getSleepTime() {
    	return sleepTime;
    }

    public void setSleepTime(long sleepTime) {
    	this.sleepTime = sleepTime;
    }


    /**
     * Synchronized because notifyAll needs the monitor. run releases that monitor only while
     * waiting, so this call blocks until run is inside wait. It then wakes run at once, and the
     * loop exits on the stop check.
     */
    public synchronized void stopChecking() {
        if (debug) {
            System.out.println("DynamicConfig: stopChecking");
        }
        stop = true;
        this.notifyAll();
    }

    /**
     * Blank lines and lines starting with // or # are skipped, as are lines with no "=" or ending
     * in "=". The key is trimmed and lowercased; the value is trimmed with its case kept. Example:
     * "Header.Log.Mode = TRUE" gives key header.log.mode and value TRUE, which turns header
     * logging on.
     */
    void doConfig(File f) {
        System.out.println("DynamicConfig: doConfig: file="+f);

        if (!f.exists()) {
            return;
        }

        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(f));
            String s = null;

            while ((s = in.readLine())!=null) {
                if (s==null) {
                    break;
                }
                s = s.trim();

                if (s.equals("")) {
                    continue;
                }

                // 제일 앞부분에 //가 있다면 주석으로 간주하고 무시한다.
                if (s.startsWith("//")) {
                    continue;
                }

                // 제일 앞부분에 #가 있다면 주석으로 간주하고 무시한다.
                if (s.startsWith("#")) {
                    continue;
                }

                if (debug) {
                    System.out.println("ServerConfig: line="+s);
                }

                // Only the first "=" splits the line, so "a=b=c" gives key a and value b=c.
                int index = s.indexOf("=");
                if (index == -1) {
                    // not found
                    continue;
                }

                // For example "index.mapping=" is ignored, so a setting cannot be set to an empty
                // value here.
                if (s.endsWith("=")) {
                    // invalid format
                    continue;
                }

                String key = s.substring(0,index).trim();
                key = key.toLowerCase();
                String value = s.substring(index+1).trim();
                if (debug) {
                    System.out.println("DynamicConfig: key="+key+", value="+value);
                }

                // 특수한 값들을 지정한다...
                if (key.equals("debug.class")) {
                	debugClass(value);
                } else if (key.equals("undebug.class") || key.equals(".debug.class")) {
                	undebugClass(value);
                } else if (key.equals("header.log.mode")) {
                    // Any value other than true, in any case, turns header logging off.
                    if (value.toLowerCase().equals("true")) {
                        serverConfig.setHeaderLoggingMode(true);
                    } else {
                        serverConfig.setHeaderLoggingMode(false);
                    }
                } else if (key.equals("dconfig.sleeptime")) {
                	// A non-numeric value throws NumberFormatException, which the outer catch
                	// swallows, so the remaining lines of this read are skipped. The value goes to
                	// serverConfig, not to this thread's sleepTime.
                	long sleep_time = Long.parseLong(value);
                	serverConfig.setDconfigSleepTime(sleep_time);
                } else if (key.equals("index.mapping")) {
                    serverConfig.setIndexMapping(value);
                }
                else {
                    System.out.println("DynamicConfig: unknown line="+s);
                }
            }
        } catch (Exception e) {
            // 읽는 중 오류가 나면 나머지 줄은 무시한다.
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Synchronized so wait can be called; wait releases the monitor, which lets stopChecking get
     * in.
     */
    public synchronized void run() {
        if (debug) {
            System.out.println("DynamicConfig: run");
        }

        stop = false;
        File f = new File("dynamic.conf");

        if (!f.exists()) {
            return;
        }

        // Recorded before the first doConfig, so a change made during that read still shows up as
        // a newer time on the next check.
        fileModificationTime = f.lastModified();

        doConfig(f);

        try
        {
            while (!stop) {
                wait(sleepTime);
                long now = f.lastModified();
                // Only a strictly newer time triggers a reread; a file replaced with an older
                // timestamp is not read again.
                if (now > fileModificationTime) {
                    fileModificationTime = now;
                    doConfig(f);
                }
            }
        } catch (Exception e) {
            // An InterruptedException from wait lands here and ends the loop, and with it the
            // thread.
            e.printStackTrace();
        }
    }
    
    /**
     * className must be fully qualified for Class.forName. getField finds only public fields, and
     * setBoolean(null, ...) works only on a static field. A missing class, a missing field or a
     * non-boolean field is printed and otherwise ignored.
     */
    public void undebugClass(String className) {
    	System.out.println("DynamicConfig: undebug class : "+className);
    	try {
            Class c = Class.forName(className);
            // debug 필드를 찾는다.
            Field f = c.getField("debug");
            f.setBoolean(null,false);
    	} catch(Exception e) {
            e.printStackTrace();
    	}
    }
    
    /**
     * Same lookup as undebugClass, but sets the static debug field to true.
     */
    public void debugClass(String className) {
    	System.out.println("DynamicConfig: debug class : "+className);
    	try {
    		Class c = Class.forName(className);
    		// debug 필드를 찾는다.
    		Field f = c.getField("debug");
    		f.setBoolean(null,true);
    	} catch(Exception e) {
    		e.printStackTrace();
    	}	
    }


}
