/*
 * Tracks one cached path: up to four cached responses, one per client kind chosen by telecomId,
 * plus the times that decide when they expire. Storing a response through setTelecomCache restarts
 * the creation and access clocks, clears the not-yet-used flag and counts a hit. The expiry,
 * remaining time and progress values are all derived from creationTime and aliveTimeDuration
 * against the current clock. Every slot getter also records the access time.
 */
package com.jallaria.uservletgate.server;

import java.util.Date;

public class CacheItem {

    public static boolean debug = false;

    private String pathinfo = null;
    private String queryString = null;
    /**
     * Set only when a response is stored, so it stays 0 until setTelecomCache runs.
     */
    private long creationTime;

    /**
     * The lifetime in milliseconds; 0 means the entry never expires in isAlive.
     */
    private long aliveTimeDuration;

    private boolean beforeUse = true;

    private TelecomCache sktelecomCache = null;
    private TelecomCache ktfCache = null;
    private TelecomCache lgtelecomCache = null;
    private TelecomCache webCache = null;

    private long lastAccessTime = 0;
    /**
     * Incremented by addHitCount and by each slot setter, so storing a response counts as one hit.
     */
    private long hit = 0;

    public CacheItem(String pathinfo) {
        this.pathinfo = pathinfo;
    }

    public void addHitCount() {
        hit++;
    }

    public long getLastAcessTime() {
        return lastAccessTime;
    }

    public String getLastAcessTimeString() {
        return (new Date(lastAccessTime)).toString();
    }

    public long getHitCount() {
        return hit;
    }

    /**
     * Empties all four slots and marks the item unused; the creation time, hit count and access
     * time are kept.
     */
    public void resetTelecomCache() {
        beforeUse = true;

        sktelecomCache = null;
        ktfCache = null;
        lgtelecomCache = null;
        webCache = null;
    }

    /**
     * Both clocks are reset before the content is stored, so expiry counts from this call. Exactly
     * one slot is chosen by the cache's own kind test; if none matches, only a message is printed
     * and no slot changes.
     */
    public void setTelecomCache(TelecomCache telecomCache) {
        this.lastAccessTime = System.currentTimeMillis();
        this.creationTime = System.currentTimeMillis();
        beforeUse = false;
        if (telecomCache.isSKTelecom()) {
            setSktelecomCache(telecomCache);
        } else if (telecomCache.isKTF()) {
            setKtfCache(telecomCache);
        } else if (telecomCache.isLGTelecom()) {
            setLgtelecomCache(telecomCache);
        } else if (telecomCache.isWeb()) {
            setWebCache(telecomCache);
        } else {
            System.out.println("unknown telecomId=" + telecomCache.getTelecomId());
        }
    }

    public void setSktelecomCache(TelecomCache sktelecomCache) {
        hit++;
        beforeUse = false;
        this.sktelecomCache = sktelecomCache;
    }

    public void setKtfCache(TelecomCache ktfCache) {
        hit++;
        beforeUse = false;
        this.ktfCache = ktfCache;
    }

    public void setLgtelecomCache(TelecomCache lgtelecomCache) {
        hit++;
        beforeUse = false;
        this.lgtelecomCache = lgtelecomCache;
    }

    public void setWebCache(TelecomCache webCache) {
        hit++;
        beforeUse = false;
        this.webCache = webCache;
    }

    public boolean hasSktelecomCache() {
        if (sktelecomCache == null) {
            return false;
        }

        return true;
    }

    public boolean hasKtfCache() {
        if (ktfCache == null) {
            return false;
        }

        return true;
    }

    public boolean hasLgtelecomCache() {
        if (lgtelecomCache == null) {
            return false;
        }

        return true;
    }

    public boolean hasWebCache() {
        if (webCache == null) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return (beforeUse + " " + pathinfo + " " + queryString + " " + creationTime);
    }

    public void setQueryString(String queryString) {
        this.queryString = queryString;
    }

    public void setBeforeUse(boolean beforeUse) {
        this.beforeUse = beforeUse;
    }

    public boolean isBeforeUse() {
        return beforeUse;
    }

    public void setAliveTimeDuration(long aliveTimeDuration) {
        if (debug) {
            System.out.println("CacheItem: setAliveTimeDuration: " + aliveTimeDuration);
        }
        this.aliveTimeDuration = aliveTimeDuration;
    }

    /**
     * For example, a creation time of 1000 with a 600000 ms lifetime expires at 601000 in epoch
     * milliseconds.
     */
    public long getExpirationTime() {
        return creationTime + aliveTimeDuration;
    }

    public String getExpirationTimeString() {
        return (new Date(getExpirationTime())).toString();
    }

    public long getCacheCreationTime() {
        return creationTime;
    }

    public String getCacheCreationTimeString() {
        Date d = new Date(creationTime);
        return d.toString();
    }

    /**
     * Becomes negative once the expiration time has passed.
     */
    public long getRemainedTime() {
        long ex = getExpirationTime();
        long r = ex - System.currentTimeMillis();

        return r;
    }

    /**
     * This is the share of the lifetime already used. For example, 60000 ms elapsed out of 600000
     * gives 100*60000/600000 = 10.
     */
    public int getProgressTimePercent() {
        long total = getAliveTimeDuration();
        long duration = getDurationTime();
        int p = (int) (100 * duration / total);
        return p;
    }

    public String getRemainedTimeString() {
        long t = getRemainedTime();
        String s = CacheInfoManager.getTimeString(t);

        return s;
    }

    public String getDurationTimeString() {
        long duration = getDurationTime();
        String s = CacheInfoManager.getTimeString(duration);

        return s;
    }

    public long getDurationTime() {
        long duration = System.currentTimeMillis() - creationTime;

        return duration;
    }

    public long getAliveTimeDuration() {
        return aliveTimeDuration;
    }

    /**
     * True while less than aliveTimeDuration ms have passed since creation; the boundary instant
     * itself counts as expired.
     */
    public boolean isAlive() {
        if (aliveTimeDuration == 0L) {
            return true;
        }

        long interval = System.currentTimeMillis() - creationTime;
        if (interval < aliveTimeDuration) {
            return true;
        }
        return false;
    }

    public String getPathinfo() {
        return pathinfo;
    }

    public void setPathinfo(String pathinfo) {
        this.pathinfo = pathinfo;
    }

    /**
     * Goes through the slot getters, so even this check updates lastAccessTime.
     */
    public boolean hasTelecomCache(int telecomId) {
        TelecomCache telecomCache = getTelecomCache(telecomId);
        if (telecomCache == null) {
            return false;
        }

        return true;
    }

    /**
     * Slot selection: 0 is the web slot and 1, 2 and 3 are the three other slots; any other id
     * returns null without touching the access time.
     */
    public TelecomCache getTelecomCache(int telecomId) {
        if (telecomId == 1) {
            return getSktelecomCache();
        } else if (telecomId == 2) {
            return getKtfCache();
        } else if (telecomId == 3) {
            return getLgtelecomCache();
        } else if (telecomId == 0) {
            return getWebCache();
        }

        return null;
    }

    public TelecomCache getSktelecomCache() {
        lastAccessTime = System.currentTimeMillis();
        return sktelecomCache;
    }

    public TelecomCache getKtfCache() {
        lastAccessTime = System.currentTimeMillis();
        return ktfCache;
    }

    public TelecomCache getLgtelecomCache() {
        lastAccessTime = System.currentTimeMillis();
        return lgtelecomCache;
    }

    public TelecomCache getWebCache() {
        lastAccessTime = System.currentTimeMillis();
        return webCache;
    }
}
