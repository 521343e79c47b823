/*
 * Polls the router's LAN table through a WatchDog and blocks main on join so the daemon polling
 * thread keeps running.
 */
package com.jallaria.ipsharer.netinfo;

public class Test {
    public Test() {
    }

    public static void main(String [] args) throws Exception {
        String ip="192.168.1.1";
        String id="admin";
        String password="";
        NetInfo netInfo = new NetInfo(ip,id,password);
        
        WatchDog dog = new WatchDog(netInfo);
        dog.startThread();
        // Without join, main would return and the JVM would exit, ending the daemon thread.
        dog.join();
    }
}
