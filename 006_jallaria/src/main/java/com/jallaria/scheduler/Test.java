/*
 * Starts a Quartz scheduler and schedules two one-shot DumbJob runs about 5 and 7 seconds ahead.
 * It then keeps the main thread alive long enough for both to fire.
 */
package com.jallaria.scheduler;

import java.util.Date;

import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Quartz test program.
 */
public class Test {
    
    public static void main(String[] args) throws Exception {
        SchedulerFactory schedFact = new StdSchedulerFactory();
        Scheduler sched = schedFact.getScheduler();
        sched.start();
        JobDetail jobDetail = new JobDetail("myJob", "DEFAULT", DumbJob.class);
        Trigger trigger = new SimpleTrigger("a", "DEFAULT");
        Date date = new Date(System.currentTimeMillis() + 5000);
        // A SimpleTrigger made with only a name and a group has no repeat, so it fires once at
        // this start time.
        trigger.setStartTime(date);

        JobDetail j2 = new JobDetail("myJob2", "DEFAULT", DumbJob.class);
        Trigger t2 = new SimpleTrigger("a2", "DEFAULT");
        // 6000 + 1000 gives a 7000 ms offset, two seconds after the first job.
        Date d2 = new Date(System.currentTimeMillis() + 6000 + 1000);
        t2.setStartTime(d2);
        
        sched.scheduleJob(jobDetail, trigger);
        System.out.println("next");
        sched.scheduleJob(j2, t2);
        Thread.sleep(100000);
    }
    
}
