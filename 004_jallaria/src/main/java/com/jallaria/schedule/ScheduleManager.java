/*
 * Runs configured tasks at fixed times. The constructor reads ./schedule/schedule.conf once and
 * starts a daemon thread that checks the file every 30 seconds, rereading it when its modification
 * time is newer than the last load. Each complete entry becomes a ScheduleTaskInfo, whose thread
 * is started and stored in schedules by name after any earlier task of that name is cancelled.
 */
package com.jallaria.schedule;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Hashtable;

public class ScheduleManager implements Runnable {

    /**
     * Maps schedule name to ScheduleTaskInfo. Entries are overwritten by name, never removed, so a
     * task dropped from the file keeps running.
     */
    Hashtable schedules = new Hashtable();
    File configDir = new File("schedule");
    File configFile = new File("./schedule/schedule.conf");
    /**
     * loadConfig stamps this with the clock before reading, and run compares it with the file's
     * lastModified.
     */
    long lastLoadingTime = 0;

    public ScheduleManager() {
        loadConfig();
        Thread t = new Thread(this);
        t.setDaemon(true);
        t.start();
    }

    public void run() {
        while (true) {
            try {
                Thread.sleep(30 * 1000);
            } catch (Exception e) {
                // An interrupt ends the loop, and with it every later reload.
                break;
            }
            if (configFile.exists()) {
                long now_last_time = configFile.lastModified();
                if (lastLoadingTime < now_last_time) {
                    loadConfig();
                }
            }
        }
    }

    public void loadConfig() {
        // The directory is created and the load stops, since the file inside it cannot exist yet.
        if (!configDir.exists()) {
            configDir.mkdir();
            return;
        }
        if (!configFile.exists()) {
            return;
        }
        lastLoadingTime = System.currentTimeMillis();
        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(configFile));
            String s = null;
            String name = null;
            String time = null;
            String jar = null;
            String myclass = null;
            // name, time and jar persist across entries: each schedule.class line builds a task
            // from the latest values seen, so an entry that omits a key inherits it from the one
            // before. Keys match case-insensitively, and only the first '=' splits, so values may
            // contain '='.
            while ((s = in.readLine()) != null) {
                s = s.trim();
                if (s.equals("")) {
                    continue;
                }
                if (s.startsWith("#")) {
                    continue;
                }
                int i = s.indexOf("=");
                if (i == -1) {
                    continue;
                }
                String key = s.substring(0, i).trim().toLowerCase();
                String value = s.substring(i + 1).trim();
                if (key.equals("schedule.name")) {
                    name = value;
                    continue;
                }
                if (key.equals("schedule.time")) {
                    time = value;
                    continue;
                }
                if (key.equals("schedule.jar")) {
                    jar = value;
                    continue;
                }
                if (key.equals("schedule.class")) {
                    myclass = value;
                    try {
                        // If the constructor throws (past time, bad time text, class not found),
                        // addScheduleTask is never reached, so a running task of that name is left
                        // alone and parsing continues.
                        ScheduleTaskInfo info = new ScheduleTaskInfo(name,
                                configDir, time, jar, myclass);
                        addScheduleTask(name, info);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    continue;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public void addScheduleTask(String name, ScheduleTaskInfo info) {
        // A null name makes Hashtable.get throw NullPointerException, which loadConfig's inner
        // catch prints.
        removeScheduleTask(name);
        info.startThread();
        schedules.put(name, info);
        System.out.println("ScheduleManager: add ScheduleTask: " + name);
    }

    public void removeScheduleTask(String name) {
        Object obj = schedules.get(name);
        if (obj != null) {
            // cancel only wakes a task still waiting; one already in process runs on.
            ScheduleTask task = ((ScheduleTaskInfo) obj).getScheduleTask();
            task.cancel();
        }
    }
}
