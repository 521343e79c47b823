/*
 * Combines one path's configuration with that path's live cache state for monitoring. The
 * CacheItem is looked up once in the constructor, by the config's path, from the given
 * CacheInfoManager. After that, the hit, access, timing and progress getters read that item, while
 * the path and interval text come from the config. Because the lookup happens only at
 * construction, an item replaced later in the manager is not seen.
 */
package com.jallaria.uservletgate.server;

public class CacheMonitorInfo {

    private CacheConfigInfo cacheConfigInfo = null;
    private CacheManager cacheManager = null;
    private CacheInfoManager cacheInfoManager = null;
    private CacheItem cacheItem = null;

    public CacheMonitorInfo(CacheConfigInfo cacheConfigInfo, CacheInfoManager cacheInfoManager, CacheManager cacheManager) {
        this.cacheConfigInfo = cacheConfigInfo;
        this.cacheInfoManager = cacheInfoManager;
        this.cacheManager = cacheManager;
        
        cacheItem = cacheInfoManager.getCacheItem(getPathinfo());
    }

    public CacheItem getCacheItem() {
        return cacheItem;
    }

    public long getHitCount() {
        return cacheItem.getHitCount();
    }

    public long getLastAccessTime() {
        return cacheItem.getLastAcessTime();
    }

    public String getLastAccessTimeString() {
        return cacheItem.getLastAcessTimeString();
    }

    /**
     * Available means the item's expiration time is still in the future; an item whose remaining
     * time is exactly 0 counts as unavailable.
     */
    public boolean IsAvailable() {
        long r = cacheItem.getRemainedTime();

        if(r > 0) {
            return true;
        }
        
        return false;
    }

    public String getCacheCreationTimeString() {
        String s = cacheItem.getCacheCreationTimeString();
        return s;
    }

    public boolean isBeforeUse() {
        return cacheItem.isBeforeUse();
    }

    public String getPathinfo() {
        return cacheConfigInfo.getPathinfo();
    }

    public String getRemainedTimeString() {
        return cacheItem.getRemainedTimeString();
    }

    public String getDurationTimeString() {
        return cacheItem.getDurationTimeString();
    }

    @Override
    public String toString() {
        return cacheConfigInfo.toString();
    }


    public String getIntervalTimeString() {
        return cacheConfigInfo.getIntervalTimeString();
    }

    public int getProgressTimePercent() {
        return cacheItem.getProgressTimePercent();
    }

}
