/*
 * Stores SimplePage definitions by key and turns one into a MobilePage on request.
 */
package com.jallaria.uservletgate.server;

import java.util.HashMap;

import org.cydalor.mobile.MobilePage;
import org.cydalor.mobile.SimplePage;
import org.cydalor.mobile.Softkey;

public class SimplePageManager{
	public static boolean  debug = false;
	private HashMap  hash = new HashMap();
	public void put(String key, SimplePage simplePage ){
		hash.put(key, simplePage);
	}
	public boolean containsKey(String key){
		return hash.containsKey(key);	
	}
	/**
	 * A new page is built on every call, so changes to it do not touch the stored SimplePage; an
	 * unknown key gives null.
	 */
	public  MobilePage  getMobilePage(String key){
		if(containsKey(key)){
			SimplePage sp = (SimplePage)hash.get(key);
			MobilePage  mp = new com.jallaria.mobile.mas.MasPage();
			// The title is set only when the SimplePage has one; text becomes a memo, and the
			// softkey takes the up label, servlet path and parameters.
			if(sp.hasPageTitle()){
				mp.setTitle(sp.getPageTitle());
			}
			String s = sp.getText();
			mp.addMemo(s);
			Softkey soft = new Softkey(sp.getUpLabel(), sp.getServletPath(), sp.getParameters());
			mp.setSoftkey(soft);
			return mp;
		}
		return null;
	}
}
