/*
 * Holds MobileImage objects by key for a short time and lets each be fetched once. The constructor
 * starts a daemon thread that wakes every 20 seconds and sweeps out entries whose creation time is
 * more than 10 seconds old. put, getAndRemove and sweep are synchronized on the instance and share
 * the images map.
 */
package com.jallaria.uservletgate.server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.cydalor.mobile.MobileImage;

public class MobileImageAutoLinkManager implements Runnable {
	
	public static boolean debug = false;
	
	private HashMap images = new HashMap();
	
	public MobileImageAutoLinkManager ()
	{
		// start self thread
		Thread t = new Thread(this);
		t.setDaemon(true);
		t.start();
	}
	
	public void run ()
	{
		try {
			while ( true ) {
				Thread.sleep( 20000 );
				sweep();
			}
		} catch (Exception e ) {
			e.printStackTrace();
		}
	}
	
	private synchronized void sweep ()
	{
		if ( debug )
		{
			System.out.println("MobileImageAutoLinkManager: sweep: size=" + images.size());
		}
		long now = System.currentTimeMillis();
		Set set = images.keySet();
		
		Iterator it = set.iterator();
		
		try {
			while ( it.hasNext() ) 
			{
				String key = (String) it.next();
				MobileImage mi = (MobileImage) images.get(key);
				if ( mi == null )
				{
					if ( debug )
					{
					System.out.println("MobileImageAutoLinkManager: sweep: remove key=" + key + " for MobileImage = null");
					}
					// Removing through the iterator keeps the iteration valid, whereas removing
					// through the map would break it.
					it.remove();
					continue;
				}
				long time = mi.getCreationTime();
				long elapsed = now - time;
				// An image created 12 s before a sweep is removed; one created 8 s before is kept
				// until the next sweep, 20 s later.
				long timeout = 10000;
				
				if ( elapsed > timeout )
				{
					if ( debug )
					{
					System.out.println("MobileImageAutoLinkManager: sweep: remove key=" + key + " for timeout=" + timeout);
					}
					it.remove();
				}
			}
		}catch (Exception e ) {
			
		}
	}
	
	public synchronized void put(String keyNumber, MobileImage mobileImage)
	{
		if ( debug )
		{
		System.out.println("MobileImageAutoLinkManager: put: key=" + keyNumber + " " +  mobileImage);
		}
		images.put(keyNumber, mobileImage);
	}

	public synchronized MobileImage getAndRemove(String key)
	{
		MobileImage image = (MobileImage) images.get(key);
		if ( debug ) {
		System.out.println("MobileImageAutoLinkManager: get: key=" + key + " " +  image);
		System.out.println("MobileImageAutoLinkManager: get: remove key=" + key + " after get ok.");
		}
		// Removed whether present or not, so a second call with the same key returns null.
		images.remove(key);
		return image;
	}
}
