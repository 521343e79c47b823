package org.bellera.uspace.lookup;

import java.io.ObjectInputFilter;

import org.bellera.uspace.UspaceService;

/**
 * Uspace Lookup is a service that is used to register or lookup other uspace lands(LULs)
 * such as Cydalor Lands, Java Land, Contents Land, Intelligent Lands and so on.
 */
public interface LookupService {
    /**
     * The classes that the uspace sockets (lookup, callback, manager, login) read:
     * the project's packages, java.lang, java.util, File, Color and MarshalledObject,
     * whose get() keeps this filter.
     */
    public static final ObjectInputFilter CLASS_FILTER = ObjectInputFilter.Config.createFilter(
            "com.jallaria.**;org.bellera.**;java.lang.*;java.util.*;java.io.File;java.awt.Color;java.rmi.MarshalledObject;!*");

    /**
     * Register a service item (LUL) to the Uspace lookup service.<br>
     * The register guarantee the service by the
     * service id in the service item.
     * @param serviceItem the service item uspace used.
     * @return RegistrationResult that has a service id
     *   that guarantee the service item.
     * @exception lookup exception
     */
    public RegistrationResult register(ServiceItem serviceItem) throws Exception;

    /** remove service item by id and password from the service id. */
    public void removeServiceItem(String id, String password, long serviceId) throws Exception;

    /** return uspace service by lookup  template pattern */
    public UspaceService lookup(ServiceTemplate template) throws Exception;

    public UspaceService lookup(String type) throws Exception;

    /**
     * Register a new service which is aleady registered.<br>
     * If user wants to register a service that already have id then
     * the servivce must be replaced by this  method.<br>
     * If this method is called without service id, the exception occurs.
     */
    public RegistrationResult replace(ServiceItem serviceItem) throws Exception;

    /**
     * add a listener to wait for service that is registered for the type name.<br>
     * The listener will be called when the service is replaced.
     * Also this method add the listener to internal listener list
     * in this class.
     */
    public void waitForService(ServiceCallbackListener listener, String name)
            throws Exception;

    public void waitForService(String name)
            throws Exception;

    public void waitForService(ServiceCallbackListener listener, String[] names)
            throws Exception;

    public void waitForService(String[] names)
            throws Exception;

    /**
     * Register a ServiceReplacementListener to the LookupService
     * and wait for replacing the service.
     *
     * @param listener A listener of ServiceReplacement
     * @param name A name of type of a service.
     * @exception Exception A exception of the execution
     */
    public void notifyServiceReplacement(ServiceReplacementListener listener, String name) throws Exception;

    /**
     * Register a ServiceReplacementListener to the class name and
     * wait for replacing the service.
     *
     * @param listener A listener of ServiceReplacement
     * @param names An array of names of type of a service.
     * @exception Exception A exception of the execution
     */
    public void notifyServiceReplacement(ServiceReplacementListener listener, String[] names) throws Exception;

    public void addServiceCallbackListener(ServiceCallbackListener listener);

    public void removeServiceCallbackListener(ServiceCallbackListener listener);

    public int getServiceCallbackListenerCount();

    public void removeServiceCallbackListeners();

    public void addServiceReplacementListener(ServiceReplacementListener listener);

    public void removeServiceReplacementListener(ServiceReplacementListener listener);

    public int getServiceReplacementListenerCount();

    public void removeServiceReplacementListeners();

    /** Set, get or check the LookupDiscovery of this LookupService. */
    public void setLookupDiscovery(LookupDiscovery discovery);
    public LookupDiscovery getLookupDiscovery();
    public boolean hasLookupDiscovery();

    /**
     * store a key, value in a local storage
     *
     * @param key The key of a data store to a local LookupService
     * @param value The value of the key in a local LookupService
     */
    public void registerToLocal(String key, Object value) throws Exception;

    /**
     * get a value of a local service by an input key.
     * @param key
     * @return Object of the key in a local LookupService
     * @exception An exception of a local LookupService process.
     */
    public Object lookupFromLocal(String key) throws Exception;

    /**
     * check if the key has an object in a local LookupService.
     * @param key A name of key of the local LookupService
     * @return If the LookupService has a value of the key, then true is returned.
     * @exception An exception of a local LookupService.
     */
    public boolean hasServiceFromLocal(String key) throws Exception;
}
