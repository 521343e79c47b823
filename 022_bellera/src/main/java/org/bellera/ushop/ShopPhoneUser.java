/*
 * A serializable record linking a phone number to a shop id, with nickname, point total, RFID and
 * add time, built from values or from a database row.
 */
package org.bellera.ushop;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;


public class ShopPhoneUser implements Serializable
{
	/**
	 * Defaults to -1, which the phone, shop and nickname constructor leaves in place.
	 */
	long serial = -1;
	String phoneNumber = null;
	String shopId = null;
	String nickName = null;
	int point = 0;
	/**
	 * Empty rather than null by default; no constructor sets it, only setRfid.
	 */
	String rfid = "";
	/**
	 * Only the ResultSet constructor fills this, and the class has no accessor for it.
	 */
	String addedDate = null;
	
	
	
	public String getRfid() 
	{
		return rfid;
	}

	public void setRfid(String rfid) 
	{
		this.rfid = rfid;
	}

  public ShopPhoneUser(long serial, String phoneNumber, String shopId, String nickName, int point)
  {
    this.serial = serial;
    this.phoneNumber = phoneNumber;
    this.shopId = shopId;
    this.nickName = nickName;
    this.point = point;
  }

  /**
   * Here point stays 0 and serial stays -1.
   */
  public ShopPhoneUser(String phoneNumber, String shopId, String nickName)
  {
    this.phoneNumber = phoneNumber;
    this.shopId = shopId;
    this.nickName = nickName;
  }


  public ShopPhoneUser(long serial, String phoneNumber, String shopId, String nickName)
  {
    this.serial = serial;
    this.phoneNumber = phoneNumber;
    this.shopId = shopId;
    this.nickName = nickName;
  }

  /**
   * Reads the columns no, phone, shop_id, nick, point and add_time from the current row; rfid
   * keeps its empty default, and a missing column raises SQLException.
   */
  public ShopPhoneUser(ResultSet rs) throws SQLException
  {
	  serial = rs.getLong("no");
	  phoneNumber = rs.getString("phone");
	  shopId = rs.getString("shop_id");
	  nickName = rs.getString("nick");
	  point = rs.getInt("point");
	  addedDate = rs.getString("add_time");
  }
  
  public int getPoint()
  {
    return point;
  }

  public void setPoint(int point)
  {
    this.point = point;
  }

  public long getSerial()
  {
    return serial;
  }

  public void setSerial(long serial)
  {
    this.serial = serial;
  }

  public String getPhoneNumber()
  {
    return phoneNumber;
  }

  public void setPhoneNumber(String phoneNumber)
  {
    this.phoneNumber = phoneNumber;
  }

  public String getShopId()
  {
    return shopId;
  }

  public void setShopId(String shopId)
  {
    this.shopId = shopId;
  }

  public String getNickName()
  {
    return nickName;
  }

  public void setNickName(String nickName)
  {
    this.nickName = nickName;
  }
}
