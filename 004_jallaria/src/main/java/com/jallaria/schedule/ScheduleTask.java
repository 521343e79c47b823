/*
 * Base for a one-shot task thread: run waits waitTime milliseconds on the task's own monitor, then
 * calls process unless cancel has set stop and woken it first. A waitTime of 0 waits until
 * notified.
 */
package com.jallaria.schedule;

public abstract class ScheduleTask extends Thread {

    protected boolean stop = false;
    protected long waitTime = 0;

    public final void run() {
        ready();
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public final synchronized void ready() {
        System.out.println("schedule ready");
        try {
            this.wait(waitTime);
        } catch (Exception e) {
            e.printStackTrace();
            stop = true;
        }
        if (stop) {
            return;
        }
        process();
    }

    public final synchronized void cancel() {
        stop = true;
        notifyAll();
    }

    public abstract void process();
}
