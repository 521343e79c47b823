/*
 * Keeps MobileImageCache entries in a map keyed by location, screen size string and format, joined
 * with hyphens. Every key is built by getKey, and a missing screen size becomes "000000" in
 * getKey(String, ScreenSize, String), putMobileImageCache, getMobileImageCache and getImageBytes,
 * so entries stored without a size are found again by those lookups. isFileModified compares an
 * entry's image file on disk with the time the entry recorded, so a caller can drop a stale entry
 * with removeKey and put a fresh one.
 */
package com.jallaria.uservletgate.server;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.cydalor.mobile.ScreenSize;

public class ReformedMobileImageCacheManager{ 
	public static boolean  debug = false;
	HashMap  hash = new HashMap();
	public int getContentsCount(){
		return hash.size();
	}
	/**
	 * Returns false when there is no entry for the key or the entry has no image file; it returns
	 * true only when the file's time is strictly later than the cached time.
	 */
	public boolean isFileModified(String key){
		if(! containsKey(key)){
			return false;
		}
		MobileImageCache cache = (MobileImageCache) hash.get(key);
		File imageFile = cache.getImageFile();
		if(imageFile == null){
			return false;
		}
		// File.lastModified gives 0 for a missing file, so a deleted file does not count as
		// modified unless the cached time is below 0.
		long  lastFileTime = imageFile.lastModified();
		if(lastFileTime > cache.getCacheLastModifiedFileTime()){
			if(debug){System.out.println("ReformedMobileImageCacheManager: isFileModified: changed file key="+key+", file="+imageFile);}
			return true;
		}
		return false;
	}
	public boolean containsKey(String key){
		return hash.containsKey(key);
	}
	public void removeKey(String key){
		hash.remove(key);
		if(debug){
			System.out.println("ReformedMobileImageCacheManager: removeKey key="+key);
			System.out.println("ReformedMobileImageCacheManager: contents count="+getContentsCount());
		}
	}
	/**
	 * This overload passes sizeString to getKey unchanged, so a null size gives the text "null" in
	 * the key, not "000000".
	 */
	public boolean containsKey(String locationUrlString, String sizeString, String format){
		String key = getKey(locationUrlString,sizeString,format);
		return containsKey(key);
	}
	public static String getKey(String locationUrlString, ScreenSize lcdSize, String format){
		String sizeString = null;
		if(lcdSize == null){
			sizeString = "000000";
		}
		else{
			sizeString = lcdSize.getSizeString();
		}
		return getKey(locationUrlString,sizeString,format);
	}	
	/**
	 * Key example: location "img/a.png", size "240320" and format "png" give
	 * "img/a.png-240320-png".
	 */
	public static String getKey(String locationUrlString, String sizeString, String format){
		String key = locationUrlString+"-"+sizeString+"-"+format;
		return key;
	}
	public void putMobileImageCache(String locationUrlString, ScreenSize lcdSize, String format, MobileImageCache mobileImageCache){
		String sizeString = null;
		if(lcdSize == null){
			sizeString = "000000";
		}
		else{
			sizeString = lcdSize.getSizeString();
		}
		String key = getKey(locationUrlString,sizeString,format);
		hash.put(key, mobileImageCache);
		if(debug){
			System.out.println("ReformedMobileImageCacheManager: put key="+key);
			System.out.println("ReformedMobileImageCacheManager: contents count="+getContentsCount());
		}
	}
	/**
	 * A null sizeString is replaced by "000000" before the key is built; returns null when there
	 * is no entry.
	 */
	public MobileImageCache getMobileImageCache(String locationUrlString, String sizeString, String format){
		if(sizeString == null){
			sizeString = "000000";
		}
		String key = getKey(locationUrlString,sizeString,format);
		if(debug){
			System.out.println("ReformedMobileImageCacheManager: getMobileImageCache: key="+key);
			System.out.println("ReformedMobileImageCacheManager: put contents count="+getContentsCount());
		}
		return (MobileImageCache) hash.get(key);
	}
	/**
	 * Returns the cached bytes on a hit and null on a miss; it never loads the image itself.
	 */
	public byte[] getImageBytes(String locationUrlString, ScreenSize lcdSize, String format) throws IOException{
		String sizeString = null;
		if(lcdSize == null){
			sizeString = "000000";
		}
		else{
			sizeString = lcdSize.getSizeString();
		}
		MobileImageCache cache = null;
		String key = getKey(locationUrlString,sizeString,format);
		if(hash.containsKey(key)){
			cache = (MobileImageCache) hash.get(key);
			return cache.getBytes();
		}
		if(debug){
			System.out.println("ReformedMobileImageCacheManager: getImageBytes: no cache for key="+key);

		}
		return null;
	}
}
