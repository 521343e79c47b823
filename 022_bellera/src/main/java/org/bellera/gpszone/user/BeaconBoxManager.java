/*
 * Registry that maps each box id to its BeaconBox in a Hashtable.
 */
package org.bellera.gpszone.user;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * 비컨 보관함 관리자
 *
 */
public class BeaconBoxManager implements Serializable
{
	private Hashtable<String, BeaconBox> h = new Hashtable<String, BeaconBox>();

	/*
	 * 비컨 보관함 등록
	 */
	public void addTarget(BeaconBox target)
	{
		String id = target.getId();
		// A new box replaces any box already stored under the same id; a null id throws
		// NullPointerException, because Hashtable rejects null keys.
		h.put(id, target);
	}

	/*
	 * 대상자 검색
	 */
	public boolean hasTarget(String targetId)
	{
		return (h.containsKey(targetId));
	}

	public BeaconBox getTarget(String targetId)
	{
		return h.get(targetId);
	}

}
