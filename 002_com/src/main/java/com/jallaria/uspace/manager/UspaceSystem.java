/*
 * Lets listeners subscribe to and unsubscribe from the system's service monitor and callback
 * monitor events.
 */
package com.jallaria.uspace.manager;

public interface UspaceSystem {
	public void addServiceMonitorListener( ServiceMonitorListener listener );
	public void removeServiceMonitorListener( ServiceMonitorListener listener );
	public void addCallbackMonitorListener( CallbackMonitorListener listener );
	public void removeCallbackMonitorListener( CallbackMonitorListener listener );
}
