/*
 * Collects ShopInfo entries for one phone number in insertion order and finds them by position or
 * by shop id.
 */
package org.bellera.ushop;

import java.io.Serializable;
import java.util.Vector;

public class UserShops implements Serializable
{
	String phoneNumber = null;
	/**
	 * A raw Vector, so each read casts its element to ShopInfo.
	 */
	Vector shops = new Vector();
	
	public UserShops(String phoneNumber)
	{
		this.phoneNumber = phoneNumber;
	}
	
	public int getSize()
	{
		return shops.size();
	}
	
	public boolean hasShops()
	{
		if(getSize() > 0)
			return true;
		else
			return false;
	}
	
	public void addShopInfo(ShopInfo shopInfo)
	{
		shops.add(shopInfo);
	}
	
	public ShopInfo[] getShopInfos()
	{
		int size = shops.size();
		ShopInfo[] list = new ShopInfo[size];
		for(int i=0;i<size;i++)
		{
			list[i] = (ShopInfo) shops.elementAt(i);
		}
		return list;
	}
	
	/**
	 * Throws ArrayIndexOutOfBoundsException for an index outside 0 to size minus 1.
	 */
	public ShopInfo getShopInfo(int index)
	{
		return (ShopInfo) shops.elementAt(index);
	}
	
	/**
	 * Returns the first match or null; an entry whose id is null throws NullPointerException.
	 */
	public ShopInfo getShopInfo(String shopId)
	{
		ShopInfo info = null;
		
		int size = shops.size();
		for(int i = 0;i<size;i++)
		{
			ShopInfo info2 = (ShopInfo) shops.elementAt(i);
			if(info2.getId().equals(shopId))
			{
				info = info2;
				break;
			}
		}
		
		return info;
	}
}
