/*
 * When fired, this Quartz job takes a SensorActionItem out of its job data map. It passes an event
 * for that item to the item's listener, marked as coming from a job.
 */
package com.jallaria.scheduler;

import java.util.Map;

import javax.swing.JOptionPane;

import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.bellera.event.SensorActionItem;
import org.bellera.event.CydalorActionEvent;
import org.bellera.event.CydalorActionListener;
import org.bellera.sensorbar.SensorBar;
import org.bellera.uspace.lookup.AgentLoader;

/**
 * The "All of the" hour job.
 */
public class WeekTimeAllJob implements Job {
    
    public WeekTimeAllJob() {
    }
    
    public void execute(JobExecutionContext context) throws JobExecutionException {
        JobDetail info = context.getJobDetail();
        System.out.println("WeekTimeAllJob: execute: " + info);
        // The item is stored under "name-group", so a job named "j1" in group "g" reads the key
        // "j1-g"; whoever schedules the job must store the item under that same key.
        String key = info.getName() + "-" + info.getGroup();
        Map map = info.getJobDataMap();
        Object obj = map.get(key);
        // A missing key yields null, and the following call then fails with NullPointerException.
        SensorActionItem item = (SensorActionItem)obj;
        System.out.println("All Job : " + item);
        String listenerName = item.getListenerName();
        CydalorActionListener listener = item.getCydalorActionListener();        
        System.out.println("All Job : listener=" + listener);        
        Object obj_data = item.getData();        
        System.out.println("All Job : data class name=" + obj_data.getClass().getName());
        SensorBar sensorBar = (SensorBar)map.get("ssb");
        CydalorActionEvent event = new CydalorActionEvent(this, item);
        boolean fromJob = true;
        AgentLoader loader = (AgentLoader) map.get("loader");
        // With no listener the job shows a Swing dialog and returns without firing. That call
        // waits until the dialog is closed and needs a display.
        if (listener == null) {
            String msg = "######  AllJob execute: CydalorActionEvent listener is null";
            System.out.println(msg);
            JOptionPane.showMessageDialog(null, msg);
            return;
        }
        listener.sensorPerformed(event, fromJob);
        System.out.println("All Job execute end");
    }
}
