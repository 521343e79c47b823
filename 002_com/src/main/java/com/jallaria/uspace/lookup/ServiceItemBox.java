/*
 * Wraps one ServiceItem under an id with usage tracking: a last-service timestamp, a running
 * service count, and a single timeout-mode flag that the NoTimeout accessors expose in negated
 * form.
 */
package com.jallaria.uspace.lookup;

import org.bellera.uspace.lookup.ServiceItem;

public class ServiceItemBox extends TimeBox {
	private long lastServiceTime = 0;
	private long serviceCount = 0;
	private ServiceItem serviceItem = null;
	/**
	 * Starts in timeout mode; setNoTimeoutMode(true) stores false here.
	 */
	private boolean isTimeoutMode = true;
	
	public ServiceItemBox(String id, ServiceItem  serviceItem) {
		super(id);
		this.serviceItem = serviceItem;
	}
	public long getServiceSerial()
	{
		return this.serviceItem.getSerialNumber();
	}
	public boolean isNoTimeoutMode()
	{
		return !isTimeoutMode;
	}
	public boolean isTimeoutMode()
	{
		return isTimeoutMode;
	}
	public void setNoTimeoutMode(boolean isNoTimeoutMode)
	{
		this.isTimeoutMode = !isNoTimeoutMode;
	}
	public void setTimeoutMode(boolean isTimeoutMode)
	{
		this.isTimeoutMode = isTimeoutMode;
	}
	public void setServiceCount(long count)
	{
		this.serviceCount = count;
	}
	public long getServiceCount()
	{
		return this.serviceCount;
	}
	public ServiceItem getServiceItem()
	{
		return this.serviceItem;
	}
	/**
	 * Each call stamps the current time and adds one to the count, so after three calls from zero
	 * getServiceCount returns 3.
	 */
	public void setLastServiceTime()
	{
		this.lastServiceTime = System.currentTimeMillis();
		this.serviceCount += 1;
	}
	public long getLastServiceTime()
	{
		return this.lastServiceTime;
	}
}
