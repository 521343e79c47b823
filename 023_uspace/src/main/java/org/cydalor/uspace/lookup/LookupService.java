/*
 * Operations a lookup proxy offers: registering, replacing and removing ServiceItems, and finding
 * a UspaceService by class or by ServiceTemplate. It also lets a caller wait for services,
 * directly or through a ServiceCallbackListener, and be told of replacements through a
 * ServiceReplacementListener, with add, remove, count and clear methods for both kinds of
 * listener. LookupDiscovery.getLookupService calls setLookupDiscovery on each proxy it
 * deserializes, so the proxy can reach the host, port and codebase URLs it was obtained from.
 */
package org.cydalor.uspace.lookup;

import org.cydalor.uspace.UspaceService;

public interface LookupService
{
	public RegistrationResult register(ServiceItem serviceItem) throws Exception;
	/**
	 * Takes the id and password pair that a ServiceItem carries, plus a serial number of the kind
	 * ServiceItem stores through setSerialNumber.
	 */
	public void removeServiceItem(String id, String password, long serialNumber) throws Exception;
	public UspaceService lookup(ServiceTemplate serviceTemplate) throws Exception;
	public UspaceService lookup(Class serviceType) throws Exception;
	public RegistrationResult replace(ServiceItem serviceItem) throws Exception;

	/**
	 * Each waitForService form takes a single class or an array, with or without a callback
	 * listener; notifyServiceReplacement follows the same single-or-array pattern.
	 */
	public void waitForService(ServiceCallbackListener serviceCallbackListener, Class serviceType) throws Exception;
	public void waitForService(Class serviceType) throws Exception;
	public void waitForService(ServiceCallbackListener serviceCallbackListener, Class[] serviceTypes) throws Exception;
	public void waitForService(Class[] serviceTypes) throws Exception;
	
	public void notifyServiceReplacement(ServiceReplacementListener serviceReplacementListener, Class serviceType) throws Exception;
	public void notifyServiceReplacement(ServiceReplacementListener serviceReplacementListener, Class[] serviceTypes) throws Exception;
	
	public void addServiceCallbackListener(ServiceCallbackListener serviceCallbackListener);
	public void removeServiceCallbackListener(ServiceCallbackListener serviceCallbackListener);
	public int getServiceCallbackListenerCount();
	public void removeServiceCallbackListeners();

	public void addServiceReplacementListener(ServiceReplacementListener serviceReplacementListener);
	public void removeServiceReplacementListener(ServiceReplacementListener serviceReplacementListener);
	public int getServiceReplacementListenerCount();
	public void removeServiceReplacementListeners();
	
	public void setLookupDiscovery(LookupDiscovery lookupDiscovery);
	public LookupDiscovery getLookupDiscovery();
	public boolean hasLookupDiscovery();
}
