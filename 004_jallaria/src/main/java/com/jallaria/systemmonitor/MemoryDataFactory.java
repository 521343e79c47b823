package com.jallaria.systemmonitor;

/**
 * gives memory samples of a JVM (this one, or a remote one through its proxy).
 */
public interface MemoryDataFactory {
	public MemoryData getMemoryData() throws Exception;
}
