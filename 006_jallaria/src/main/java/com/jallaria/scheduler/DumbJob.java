/*
 * Quartz job whose only effect is printing a short marker to standard error each time it fires.
 */
package com.jallaria.scheduler;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Simple quartz job test class.
 */
public class DumbJob implements Job {
    
    public void execute(JobExecutionContext context) throws JobExecutionException {
        System.err.println("exe");
    }
}
