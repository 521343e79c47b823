/*
 * Holds one configured schedule entry and prepares its task. The constructor computes the delay
 * until the configured time, rejects a time already past, loads the named class through a
 * JallariaClassLoader built from the schedule directory path, instantiates it as a ScheduleTask
 * and hands it the delay. startThread then begins that task's countdown.
 */
package com.jallaria.schedule;

import com.jallaria.servlet.JallariaClassLoader;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleTaskInfo {

    private String name = null;
    private File scheduleDir = null;
    private String time = null;
    private String jar = null;
    private String className = null;
    private JallariaClassLoader classLoader = null;
    private ScheduleTask scheduleTask = null;

    public ScheduleTaskInfo(String name, File scheduleDir, String time,
            String jar, String className) throws InstantiationException,
            IllegalAccessException, ClassNotFoundException {
        this.name = name;
        this.scheduleDir = scheduleDir;
        this.time = time;
        this.jar = jar;
        this.className = className;
        // The delay is checked before any class loading, so a past time throws
        // IllegalArgumentException without creating a loader or instance.
        long waitTime = getWaitTime();
        if (waitTime < 0) {
            String s = "already passed schedule time for " + name + " " + time;
            System.out.println("ScheduleTaskInfo: " + s);
            throw new IllegalArgumentException(s);
        }
        this.classLoader = new JallariaClassLoader(scheduleDir.toString());
        // A class that does not extend ScheduleTask fails here with ClassCastException.
        this.scheduleTask = (ScheduleTask) classLoader.findClass(className).newInstance();
        scheduleTask.setWaitTime(waitTime);
    }

    /**
     * Parses year.month.day-hour:min:sec, splitting at the first '-', the first and last '.', and
     * the first and last ':'; text lacking any of these makes substring or parseInt throw.
     */
    long getWaitTime() {
        int i = time.indexOf("-");
        String time_1 = time.substring(0, i);
        String time_2 = time.substring(i + 1);

        int i_1 = time_1.indexOf(".");
        int i_2 = time_1.lastIndexOf(".");
        String year_s = time_1.substring(0, i_1);
        String month_s = time_1.substring(i_1 + 1, i_2);
        String day_s = time_1.substring(i_2 + 1);
        i_1 = time_2.indexOf(":");
        i_2 = time_2.lastIndexOf(":");
        String hr_s = time_2.substring(0, i_1);
        String min_s = time_2.substring(i_1 + 1, i_2);
        String sec_s = time_2.substring(i_2 + 1);

        TimeZone tz = TimeZone.getTimeZone("GMT");
        Calendar cal = new GregorianCalendar(tz, Locale.UK);
        int year = Integer.parseInt(year_s);
        int month = Integer.parseInt(month_s);
        int day = Integer.parseInt(day_s);
        int hr = Integer.parseInt(hr_s);
        int min = Integer.parseInt(min_s);
        int sec = Integer.parseInt(sec_s);

        // Calendar months start at 0, hence month - 1. Example: 09:30:00 on a given day is set as
        // 09:30:00 GMT, and the subtraction below targets 00:30:00 GMT that day.
        cal.set(year, month - 1, day, hr, min, sec);
        // configured time is local time 9 hours ahead of GMT
        long target = cal.getTime().getTime() - (9 * 1000 * 60 * 60);
        System.out.println("target : " + new Date(target));

        long now = System.currentTimeMillis();

        long wait = target - now;
        System.out.println("wait for sec : " + wait / 1000);

        // Positive means milliseconds still to wait; zero passes the constructor's check.
        return wait;
    }

    public void startThread() {
        scheduleTask.start();
    }

    public String getName() {
        return name;
    }

    public ScheduleTask getScheduleTask() {
        return scheduleTask;
    }

    public void setScheduleTask(ScheduleTask scheduleTask) {
        this.scheduleTask = scheduleTask;
    }
}
