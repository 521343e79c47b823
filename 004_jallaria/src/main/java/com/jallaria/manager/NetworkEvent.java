/*
 * Holds one connect or disconnect event with its time, and turns a running count of open
 * connections into the next count.
 */
package com.jallaria.manager;

public class NetworkEvent {

	String mode = null;
	long time = 0;
	long elapsedTime = 0;

	int now;

	public NetworkEvent(String mode, long time) {
		this.mode = mode;
		this.time = time;
	}

	public int getNowCount() {
		return now;
	}

	public String getMode() {
		return mode;
	}

	public boolean isConnect() {
		if (mode.equals("1")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Adds one on connect ("1") and subtracts one for any other mode, never going below 0: old 0
	 * with a disconnect gives 0. The result is also kept for getNowCount.
	 */
	public int countConnection(int old) {
		if (isConnect()) {
			now = old + 1;
		} else {
			now = old - 1;
		}

		if (now < 0) {
			now = 0;
		}

		return now;
	}

	public boolean isDisconnect() {
		return !isConnect();
	}

	public long getTime() {
		return time;
	}

	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

}
