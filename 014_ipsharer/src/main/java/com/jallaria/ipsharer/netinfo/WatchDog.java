/*
 * Polls NetInfo for wireless hosts on a background thread every intervalSec seconds, printing a
 * timestamp and each host when any are found. startThread creates the daemon thread once and sets
 * isRunning. stopThread clears the flag, so run exits after its current sleep. join waits for the
 * thread to end.
 */
package com.jallaria.ipsharer.netinfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WatchDog implements Runnable{
    private Thread t=null;
    private boolean isRunning=false;
    private NetInfo netInfo;
    private int intervalSec=5;
    private SimpleDateFormat format = new SimpleDateFormat ("yyyyMMdd-HHmmss");
    
    public WatchDog(NetInfo netInfo) {        
        this.netInfo=netInfo;
    }

    public void join() throws InterruptedException {
        if (t==null) return;
        t.join();
    }
    
    public void startThread () {
        if (t==null) {
            t = new Thread(this);
            // Daemon, so this thread alone does not keep the JVM running.
            t.setDaemon(true);
        }
        isRunning=true;
        // Thread.start throws IllegalThreadStateException on a second call for the same thread, so
        // startThread works once per instance.
        t.start();
    }

    public void stopThread () {
        if (t==null) return;
        isRunning = false;
    }

    public void run() {
        while (isRunning) {
            try {                
                IpMacMemo[] list = netInfo.getWirelessIpMacMemoArray();
                if (list==null || list.length==0) {                    
                }
                else {
                    System.out.println(format.format(new Date()));
                    for (IpMacMemo info: list) {
                        String ip=info.getIp();
                        String ipMemo=info.getMemoOfIp();
                        String mac=info.getMac();
                        String memo=info.getMemo();
                        System.out.println(info);
                    }                    
                }
            } catch (Exception ex) {
                // Any fetch or parse failure is logged and the loop moves on to the next poll.
                Logger.getLogger(WatchDog.class.getName()).log(Level.SEVERE, null, ex);
            }        
            try {
                // With the default of 5 this sleeps 5 * 1000L = 5000 ms; the long literal makes
                // the multiplication use long.
                Thread.sleep(intervalSec*1000L);
            } catch (InterruptedException ex) {
                // An interrupt is only logged; the loop keeps going while isRunning is true.
                Logger.getLogger(WatchDog.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

}
