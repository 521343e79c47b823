package org.bellera.beacon;

/**
 * Identifies a beacon by its proximity UUID, major and minor, with its advertising interval.
 */
public class BeaconTag {
	private String uuid;
	private int major;
	private int minor;
	private int interval;

	public BeaconTag(String uuid, int major, int minor, int interval) {
		this.uuid = uuid;
		this.major = major;
		this.minor = minor;
		this.interval = interval;
	}
	public String getUuid() {
		return uuid;
	}
	public int getMajor() {
		return major;
	}
	public int getMinor() {
		return minor;
	}
}
