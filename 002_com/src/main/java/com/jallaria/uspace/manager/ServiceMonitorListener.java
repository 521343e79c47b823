/*
 * Receives service events from AsyncSocket's reader thread, one method for each dispatched state;
 * an exception thrown here ends that thread.
 */
package com.jallaria.uspace.manager;

public interface ServiceMonitorListener {
    public void serviceAdded(ServiceMonitorEvent event) throws Exception;
    public void serviceRemoved(ServiceMonitorEvent event) throws Exception;
    public void serviceReplaced(ServiceMonitorEvent event) throws Exception;
    public void serviceTimeout(ServiceMonitorEvent event) throws Exception;
}
