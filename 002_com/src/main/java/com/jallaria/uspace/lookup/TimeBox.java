/*
 * A serializable base for leases that are timestamped at creation and counted on each renew. A
 * lease expires once more than leaseTimeout milliseconds have passed since the last renewal, which
 * is the creation time until renew is first called.
 */
package com.jallaria.uspace.lookup;

import java.io.Serializable;

public abstract class TimeBox implements Serializable {
  protected String id = null;
  protected long creationTime = 0L;
  protected long lastRenewalTime = 0L;
  protected long renewalCount = 0L;
  /**
   * Default of one hour in milliseconds: 1000*60*60 = 3,600,000, which fits in int arithmetic.
   */
  protected long leaseTimeout = 1000*60*60;

  protected TimeBox(String id) {
    this.id = id;
    creationTime = System.currentTimeMillis();
    lastRenewalTime = creationTime;
  }

  public long getLeaseTimeout() {
    return leaseTimeout;
  }

  public void setLeaseTimeout(long leaseTimeout) {
    this.leaseTimeout = leaseTimeout;
  }

  public boolean isLeaseTimeout() {
    long now = System.currentTimeMillis();
    long gap = now - lastRenewalTime;
    // The comparison is strict: with the default timeout, a gap of 3,600,000 ms is still live and
    // 3,600,001 ms is expired.
    if (gap > leaseTimeout)
       return true;
    else
       return false;
  }

  public long getRenewalCount() { return renewalCount; }

  public void setRenewalCount(long count) {
    renewalCount = count;
  }

  public long getCreationTime() {
    return creationTime;
  }

  public long getLastRenewalTime() {
    return lastRenewalTime;
  }

  public void renew() {
    lastRenewalTime = System.currentTimeMillis();
    renewalCount++;
  }

}
