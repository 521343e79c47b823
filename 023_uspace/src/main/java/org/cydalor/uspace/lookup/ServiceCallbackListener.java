package org.cydalor.uspace.lookup;

public interface ServiceCallbackListener
{
	public void serviceNotified(ServiceCallbackEvent event);
}
