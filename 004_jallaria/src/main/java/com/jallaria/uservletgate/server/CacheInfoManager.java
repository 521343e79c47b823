/*
 * Keeps the registry of cacheable paths, each mapped to its CacheItem, and a separate map of
 * per-path reload intervals in milliseconds. Paths without their own interval fall back to a
 * default given in minutes, which is shared by all instances. Intervals can be set as raw
 * milliseconds or parsed from text such as "30 sec", and they are turned back into readable text
 * for the config snapshots.
 */
package com.jallaria.uservletgate.server;

import java.util.Enumeration;
import java.util.Hashtable;

public class CacheInfoManager {

    public static boolean debug = false;
    /**
     * Maps each path key to its CacheItem; these keys are what size, isCachePath and
     * getCacheConfigInfos report on.
     */
    private Hashtable cachePathList = new Hashtable();
    /**
     * Maps a path to a reload interval in milliseconds; paths missing here use the default.
     */
    private Hashtable cacheReloadTime = new Hashtable();
    /**
     * Static, so changing it affects every manager; the value is in minutes.
     */
    static int defaultCacheMin = 10;

    public static int getDefaultCacheMin() {
        return defaultCacheMin;
    }

    public static void setDefaultCacheMin(int min) {
        defaultCacheMin = min;
    }

    public CacheItem getCacheItem(String path) {
        return (CacheItem)cachePathList.get(path);
    }

    public void setCacheItem(String path, CacheItem cacheItem) {
        cachePathList.put(path, cacheItem);
    }

    /**
     * The array order follows the hashtable's key enumeration, which has no set order. Each entry
     * carries the interval that getCacheReloadIntervalTime resolves for it.
     */
    public CacheConfigInfo[] getCacheConfigInfos() {
        int size = cachePathList.size();
        CacheConfigInfo[] list = new CacheConfigInfo[size];
        
        Enumeration en = cachePathList.keys();

        for (int i = 0; i < size; i++) {
            String path = (String)en.nextElement();
            CacheConfigInfo info = new CacheConfigInfo(path);
            long interval = getCacheReloadIntervalTime(path);
            String interval_str = getIntervalTimeString(path);
            info.setIntervalTime(interval);
            info.setIntervalTimeString(interval_str);
            list[i] = info;
        }

        return list;
    }

    /**
     * New entries start marked as not yet used and hold no cached content.
     */
    public void addCachePath(String path) {
        CacheItem item = new CacheItem(path);
        item.setBeforeUse(true);
        cachePathList.put(path, item);
    }

    public int size() {
        return cachePathList.size();
    }

    public void clearCachePathList() {
        cachePathList.clear();
        cacheReloadTime.clear();
    }

    public boolean isCachePath(String path) {
        return cachePathList.containsKey(path);
    }

    /**
     * With the default of 10 minutes, a path with no explicit entry gets 10*60*1000 = 600000 ms.
     */
    public long getCacheReloadIntervalTime(String path) {
        if(cacheReloadTime.containsKey(path)) {
            Long value = (Long)cacheReloadTime.get(path);
            return value.longValue();
        }
        return defaultCacheMin*60*1000;
    }

    /**
     * Splits a duration into days, hours, minutes and seconds using integer division and
     * remainders; leftover milliseconds are dropped. For example 90061000 ms gives "1day 1 hr 1
     * min 1 sec", and the day part is omitted when it is zero.
     */
    public static String getTimeString(long t) {
        int d = (int)(t/86400000); //1day
        long r = t % 86400000;
        if(debug) {
            System.out.println("day r="+r);
        }
        int h = (int)(r/3600000); //1hr
        r = r % 3600000;
        if(debug) {
            System.out.println("hr r="+r);
        }
        int m = (int)(r/60000); //1min
        r = r % 60000;
        if(debug) {
            System.out.println("min r="+r);
        }
        int sec = (int)(r/1000); //1 sec

        String s = h+" hr "+m+" min "+sec+" sec";
        if(d > 0) {
            s = d+"day "+s;
        }
        return s;
    }

    public String getIntervalTimeString(String path) {
        long t = getCacheReloadIntervalTime(path);
        String s = getTimeString(t);

        if(debug) {
            System.out.println("CacheInfoManager: getIntervalTimeString: "+path+" "+t+" "+s);
        }
        
        return s;
    }

    public boolean hasCachePath() {
        if(size() > 0) {
            return true;
        }
        return false;
    }

    public void setCacheReloadTime(String path, long time) {
        cacheReloadTime.put(path, new Long(time));
    }

    public void removePath(String path) {
        removeAllPathList(path);
        cacheReloadTime.remove(path);
    }

    /**
     * Matches only keys that contain a space, comparing the text after the first space with the
     * given prefix. For example, the key "GET /a/b" is removed for path "/a". Keys without a space
     * are never removed, and any exception is swallowed.
     */
    public void removeAllPathList(String path) {
        try {
            Enumeration en = cachePathList.keys();

            while(en.hasMoreElements()) {
                String s = (String)en.nextElement();
                int index = s.indexOf(" ");
                if(index != -1) {
                    String reserved = s.substring(index+1);
                    if(reserved.startsWith(path)) {
                        cachePathList.remove(s);
                    }
                }
            }
        } catch(Exception e) {
        }
    }

    /**
     * The number is the text before the first occurrence of the unit's letter. For example "30
     * sec" gives 30*1000 = 30000 ms and "5min" gives 300000 ms. A unit that is not recognised logs
     * a message and stores 0, and a non-numeric prefix throws NumberFormatException.
     */
    public void setCacheReloadTime(String path, String time) {
        String s = time.toLowerCase();
        long during = 0;
        int i = 0;

        if(s.endsWith("s") || s.endsWith("sec") || s.endsWith("second")) { //sec
            i = s.indexOf("s");
            String t = s.substring(0, i).trim();
            during = (Integer.parseInt(t))*1000L;
        } else if(s.endsWith("m") || s.endsWith("min") || s.endsWith("minute")) {  //min
            i = s.indexOf("m");
            String t = s.substring(0, i).trim();
            during = (Integer.parseInt(t))*1000L*60L;
        } else if(s.endsWith("h") || s.endsWith("hr") || s.endsWith("hour")) { //h
            i = s.indexOf("h");
            String t = s.substring(0, i).trim();
            during = (Integer.parseInt(t))*1000L*3600L;
        } else if(s.endsWith("d") || s.endsWith("day")) { //day
            i = s.indexOf("d");
            String t = s.substring(0, i).trim();
            during = (Integer.parseInt(t))*1000L*3600L*24L;
        } else {
            System.out.println("CacheInfoManager: setCacheReloadTime: unknown: time unit for "+path+" "+time);
        }

        setCacheReloadTime(path, during);
    }

}
