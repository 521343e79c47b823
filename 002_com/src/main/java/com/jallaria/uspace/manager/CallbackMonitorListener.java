/*
 * Called by AsyncSocket on its reader thread; an exception thrown here stops that thread.
 */
package com.jallaria.uspace.manager;

public interface CallbackMonitorListener {
    public void callbackAdded(CallbackMonitorEvent event) throws Exception;
    public void callbackRemoved(CallbackMonitorEvent event) throws Exception;
}
