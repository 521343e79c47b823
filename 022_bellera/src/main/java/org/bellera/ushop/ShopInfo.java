/*
 * Serializable holder for a shop's id, set in the constructor and only read afterwards.
 */
package org.bellera.ushop;

import java.io.Serializable;

public class ShopInfo implements Serializable
{
	String id = null;
	
	public ShopInfo(String id)
	{
		this.id = id;
	}
	
	public String getId()
	{
		return id;
	}
}
