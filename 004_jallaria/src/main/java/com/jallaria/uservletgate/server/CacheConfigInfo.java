/*
 * Holds one cached path together with its reload interval, both as milliseconds and as readable
 * text. getCacheConfigInfos fills these objects in to report on each entry, and toString returns
 * only the path.
 */
package com.jallaria.uservletgate.server;

public class CacheConfigInfo {
    private String pathinfo = null;
    private long intervalTime = 0;
    private String intervalTimeString = null;

    public CacheConfigInfo(String pathinfo) {
        this.pathinfo = pathinfo;
    }

    public String getPathinfo() {
        return pathinfo;
    }

    @Override
    public String toString() {
        return pathinfo;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setIntervalTimeString(String intervalTimeString) {
        this.intervalTimeString = intervalTimeString;
    }

    public String getIntervalTimeString() {
        return intervalTimeString;
    }
    
}
