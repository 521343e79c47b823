/*
 * Holds a callback subscription for a service template, registered with TimeBox under the template
 * id, together with the IP and port to call back. isMatch decides whether a ServiceItem offers any
 * of the template's requested types.
 */
package com.jallaria.uspace.lookup;

import java.util.Arrays;

import org.bellera.uspace.lookup.ServiceItem;
import org.bellera.uspace.lookup.ServiceTemplate;

public class CallbackBox extends TimeBox {
	/**
	 * Static switch shared by all instances that prints match tracing to standard output.
	 */
	public static boolean debug = false;
	
	private ServiceTemplate serviceTemplate = null;
	private String ip = null;
	private int callbackPort = 0;
	
	public CallbackBox(ServiceTemplate serviceTemplate, String ip, int callbackPort) {
		super(serviceTemplate.getId());
		
		this.serviceTemplate = serviceTemplate;
		this.ip = ip;
		this.callbackPort = callbackPort;
	}
	
	public String getCallbackIp() { return ip; }
	public int getCallbackPort() { return callbackPort; }
	
	public ServiceTemplate getServiceTemplate() { return serviceTemplate; }
	public String[] getServiceTypes() {
		return serviceTemplate.getServiceTypes();
	}
	
	/**
	 * Returns false when the template lists no types and stops at the first type that matches. For
	 * example, with types {"A","B"} and interface array {"B","C"}, "A" fails, "B" matches, and the
	 * result is true.
	 */
	public boolean isMatch(ServiceItem serviceItem) {
		String[] types = getServiceTypes();
		
		boolean match = false;
	    for(String s : types) {
	    	String newType = serviceItem.getInterfaceNames();
	    	if(debug) {
	    		// The index is computed only for the trace line and plays no part in the match.
	    		int index = newType.indexOf(s);
	    		System.out.println("CallbackBox: isMatch: boxType=" + s + ", newType=" + newType + ", index=" + index);
	    	}
	    	// A type matches if it equals the whole interface-name string or is one of the array
	    	// entries.
	    	if(newType.equals(s) || Arrays.asList(serviceItem.getInterfaceNameArray()).contains(s)) {
	    		if(CallbackBox.debug) System.out.println("CallbackBox: isMatch: matched boxType=" + s + ", newType=" + newType);
	    		match = true;
	    		break;
	    	}
	    }
	    
	    return match;
	}
}
