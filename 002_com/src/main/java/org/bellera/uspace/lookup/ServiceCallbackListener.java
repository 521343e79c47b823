/*
 * Callback interface with one method taking a ServiceCallbackEvent.
 */
package org.bellera.uspace.lookup;

public interface ServiceCallbackListener
{
	public void serviceNotified(ServiceCallbackEvent event);
}
