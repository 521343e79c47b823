/*
 * Keeps the wake-up schedules for machines and registers them as BootMeCronJob runs on a Quartz
 * scheduler that all instances share. Each NetworkBootTime is kept in a Vector that is saved whole
 * to cron.ser after every change. A new CronManager reloads that Vector and schedules it again, so
 * the jobs come back after a restart. A boot time that is not on command cancels every job and
 * saved entry for its MAC address.
 */
package com.jallaria.cron;

import com.jallaria.config.BeanConfigAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.quartz.CronTrigger;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;
import org.bellera.bootme.BootTime;
import org.bellera.bootme.NetworkBootTime;
import org.bellera.configservice.ObjectConfigService;

public class CronManager {

    /**
     * One scheduler is shared by every CronManager and is started in the static block below. If
     * getScheduler or start throws, the error is only logged and scheduler stays null.
     */
    static SchedulerFactory factory = new StdSchedulerFactory();
    static Scheduler scheduler = null;
    /**
     * The schedule file is resolved against the process working directory.
     */
    private File configFile = new File("cron.ser");
    private ObjectConfigService config = new BeanConfigAgent(configFile);
    private Vector<NetworkBootTime> schedules = new Vector<NetworkBootTime>();

    static {
        // get a scheduler and start it
        try {
            scheduler = factory.getScheduler();
            scheduler.start();
        } catch (SchedulerException ex) {
            Logger.getLogger(CronManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static void main(String [] args) throws Exception{
        // create a Quartz Scheduler factory
        SchedulerFactory schedFact = new StdSchedulerFactory();

        // get a scheduler and start it
        Scheduler scheduler = schedFact.getScheduler();
        scheduler.start();

        String exp = "/10 * * ? * 1,2,3,4,5,6,7";
        System.out.println(".. CronTrigger: "+exp);

        long now = System.currentTimeMillis();
        // This is a demo: it schedules one run of BootMeCronJob ten seconds from now. The sleep of
        // 10,000,000 ms, about 2.8 hours, keeps the JVM alive so the trigger can fire.
        Trigger t = new SimpleTrigger("name", new Date(now + 10000));

        JobDetail info = new JobDetail("name", "DEFAULT", BootMeCronJob.class);
        JobDataMap map = new JobDataMap();
        map.put("a", "aa");
        info.setJobDataMap(map);

        // schedule
        scheduler.scheduleJob(info, t);
        Thread.sleep(10000*1000);



    }

    /**
     * If cron.ser exists, its Vector is loaded and every entry is scheduled again. A load that
     * returns null falls back to an empty Vector. When the file is missing, the empty Vector from
     * the field initializer is kept.
     */
    public CronManager(){
        if(configFile.exists()){
            try {
                schedules = (Vector<NetworkBootTime>)config.loadObject();
                recoverSchedules();
            } catch (Exception ex) {
                Logger.getLogger(CronManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if(schedules==null){
            schedules = new Vector<NetworkBootTime>();
        }
    }

    private void saveSchedules() throws Exception{
        config.saveObject(schedules);
    }

    /**
     * The loop runs from the end to the start, so removing an element does not shift the indexes
     * still to be visited.
     */
    private void removeAllForMac(String mac){
        int size = schedules.size();
        for(int i = size-1;i>=0;i--){
            NetworkBootTime nbt = schedules.elementAt(i);
            String time_mac = nbt.getMacAddress();
            if(time_mac.equals(mac)){
                schedules.remove(i);
            }
        }
    }

    private void recoverSchedules(){
        // scheduleJob may remove expired entries, so walk over a copy
        Vector<NetworkBootTime> saved = new Vector<NetworkBootTime>(schedules);
        int size = saved.size();
        for(int i = 0;i<size;i++){
            NetworkBootTime nbt = saved.elementAt(i);
            try {
                scheduleJob(nbt, true);
            } catch (Exception ex) {
                Logger.getLogger(CronManager.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    public void scheduleJob(NetworkBootTime networkBootTime) throws SchedulerException, ParseException, Exception{
        scheduleJob(networkBootTime, false);
    }

    /**
     * When isRestartVm is true, the entry already comes from the loaded Vector, so it is not added
     * a second time. Every path that changes schedules saves it, except the early return for a
     * one-time boot that has already expired.
     */
    public void scheduleJob(NetworkBootTime networkBootTime, boolean isRestartVm) throws SchedulerException, ParseException, Exception{
        System.out.println("CronManager: scheduleJob: "+networkBootTime);
        BootTime bootTime = networkBootTime.getBootTime();
        // A boot time that is not on command cancels instead of scheduling. Every DEFAULT job
        // whose name starts with the MAC address plus "_" is deleted. This relies on the name
        // format built below. Then all saved entries for that MAC are dropped and the file is
        // saved.
        if(!bootTime.isOnCommand()){
            String[] jobNames = scheduler.getJobNames("DEFAULT");
            for(int i = 0;jobNames!=null && i<jobNames.length;i++){
                if(jobNames[i].startsWith(bootTime.getMacAddress()+"_")){
                    scheduler.deleteJob(jobNames[i], "DEFAULT");
                }
            }
            removeAllForMac(bootTime.getMacAddress());
            saveSchedules();
            return;
        }
        System.out.println("CronManager: scheduleJob: bootTime="+bootTime);

        if(!isRestartVm){
            schedules.add(networkBootTime);
        }
        Trigger t = null;
        long now = System.currentTimeMillis();
        if(bootTime.isOnce()){
            if(bootTime.needSetTimeMsFromInTimeMs()){
                bootTime.setAbsoluteTimeMsFromInTimeMs();
            }
            long abs_ms = bootTime.getAbsoluteTimeMs();
            // A one-time boot whose absolute time has already passed is not scheduled. It is
            // removed from the Vector, which undoes the add above or drops an entry loaded from
            // the file.
            if(now>abs_ms){
                System.out.println("CronManager: scheduleJob: Already passed time for "+networkBootTime);
                schedules.remove(networkBootTime);
                return;
            }
            t = new SimpleTrigger("name", bootTime.getDateForInTimeMs());
        }else{
            bootTime.getTimeHHmmss();
            bootTime.getDaysOfWeekForCron();
            String exp = "";
            // The Quartz cron fields are seconds, minutes, hours, day-of-month, month and
            // day-of-week. Day-of-month is "?" because day-of-week is given. For example, 0 s, 30
            // min, hour 7 and days "2,3,4,5,6" give "0 30 7 ? * 2,3,4,5,6".
            exp+=bootTime.getSeconds()+" "+bootTime.getMinutes()+" "+bootTime.getHour24()+" ?"+" *"+" ";
            exp+=bootTime.getDaysOfWeekForCron();
            t = new CronTrigger("name", "DEFAULT", exp);
        }


        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd.HHmmss");
        String date = format.format(new Date(now));
        // The name has the form <mac>_<yyyy-MM-dd.HHmmss>_<epoch ms>. The millisecond suffix keeps
        // names for the same MAC apart. The MAC prefix is what the cancel branch matches on. The
        // trigger and the job share this name.
        String name = bootTime.getMacAddress()+"_"+date+"_"+now;
        t.setName(name);
        JobDetail info = new JobDetail(name, "DEFAULT", BootMeCronJob.class);
        JobDataMap map = new JobDataMap();
        map.put("info", networkBootTime);
        info.setJobDataMap(map);

        // schedule
        scheduler.scheduleJob(info, t);
        saveSchedules();
    }


}
