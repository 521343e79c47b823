package com.jallaria.systemmonitor;

import java.io.Serializable;

/**
 * one sample of a JVM's memory (Runtime total, max and free bytes); sent between uspace manager and center.
 */
public class MemoryData implements Serializable {

	private static final long serialVersionUID = 1L;
	private long total = 0;
	private long max = 0;
	private long free = 0;

	public MemoryData(long total, long max, long free) {
		this.total = total;
		this.max = max;
		this.free = free;
	}

	public long getTotal() {
		return total;
	}

	public long getMax() {
		return max;
	}

	public long getFree() {
		return free;
	}

	public long getUsed() {
		return total - free;
	}
}
