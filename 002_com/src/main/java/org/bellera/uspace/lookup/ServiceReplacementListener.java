/*
 * Callback interface with one method taking a ServiceReplacementEvent.
 */
package org.bellera.uspace.lookup;

public interface ServiceReplacementListener
{
	public void serviceReplaced(ServiceReplacementEvent event);
}
