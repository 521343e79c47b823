/*
 * A Quartz job that wakes a machine over the network when its trigger fires. Quartz creates the
 * job and passes in the job data map that CronManager filled; the job reads the NetworkBootTime
 * stored under "info", builds the IpSharer named by that entry, logs in to it, and asks it to send
 * wake-on-LAN to the stored MAC address.
 */
package com.jallaria.cron;

import com.jallaria.ipsharer.Anygate;
import com.jallaria.ipsharer.Iptime;

import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.quartz.Job;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.bellera.bootme.NetworkBootTime;
import org.bellera.ipsharer.IpSharer;

public class BootMeCronJob implements Job{
    public static void main(String [] args) throws Exception{
    }

    /**
     * Each step depends on the one before it: the sharer must exist before login, and login comes
     * before wakeOnLan. Any exception is logged and rethrown as a JobExecutionException, so Quartz
     * sees the run as failed.
     */
    public void execute(JobExecutionContext context) throws JobExecutionException {

        try {
            System.out.println("BootMeCronJob: execute: ");
            JobDetail jobDetail = context.getJobDetail();
            JobDataMap map = jobDetail.getJobDataMap();
            showInfo(map);
            NetworkBootTime nbt = (NetworkBootTime)map.get("info");
            String targetIp = nbt.getTargetIp();
            int port = nbt.getTargetPort();
            String device = nbt.getIpSharerName();
            String pwd = nbt.getIpSharerPassword();
            String mac = nbt.getMacAddress();
            IpSharer ips = getIpSharer(device, targetIp, port);
            System.out.println("BootMeCronJob: ips="+ips);
            ips.login(pwd);
            ips.wakeOnLan(mac);
        } catch (Exception ex) {
            Logger.getLogger(BootMeCronJob.class.getName()).log(Level.SEVERE, null, ex);
            throw new JobExecutionException(ex);
        }
    }

    /**
     * The device name is matched without regard to case. "anygate" builds an Anygate and "iptime"
     * builds an Iptime, both for the given ip and port. Any other name is logged and the method
     * returns null.
     */
    private IpSharer getIpSharer(String name, String ip, int port){
        IpSharer ips = null;
        String s = name.toLowerCase();
        if(!s.equals("anygate") && !s.equals("iptime")){
            System.out.println("BootMeCronJob: ipSharer not found for name="+name);
        } else if(s.equals("anygate")){
            ips = new Anygate(ip, port);
        } else {
            ips = new Iptime(ip, port);
        }

        return ips;
    }

    /**
     * This is debug output only. It prints the whole map, then each key with its value on its own
     * line.
     */
    private void showInfo(JobDataMap map){
        System.out.println(map);
        Set set = map.keySet();
        int size = set.size();
        Iterator it = set.iterator();
        while(it.hasNext()){
            Object keyObj = it.next();
            Object vObj = map.get(keyObj);
            System.out.println("BootMeCronJob: key="+keyObj+", value="+vObj);
        }

    }

}
