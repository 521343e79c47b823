package org.cydalor.uspace.lookup;

public interface ServiceReplacementListener
{
	public void serviceReplaced(ServiceReplacementEvent event);
}
