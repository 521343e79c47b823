/*
 * Keeps a bit sequence as a string of '0' and '1' characters, appended by value and width, and
 * read back as integers from either end.
 */
package com.jallaria.qrcode;

import java.math.BigInteger;

class BitString
{
	/**
	 * get binary bit representative string 
	 * @param _value
	 * @param len
	 * @return
	 */
	public static String getBits(int _value,int len)
	{
		String bits = "";

		// Takes the low len bits, most significant first, so a negative byte such as -126 yields
		// "10000010".
		for(int i=len -1;i>=0;i--)
		{
			int mask = (int)Math.pow(2,i);
			if((_value & mask) == 0)
			{
				bits = bits.concat("0");
			}
			else
			{
				bits = bits.concat("1");
			}
		}

		return bits;
	}

	protected String value = "";

	public void addBits(int _value,int len)
	{
		value = value.concat(getBits(_value,len));
	}

	public int getAndRemoveBitsFromBegin(int len)
	{
		// Returns 1 when empty. A short remainder is padded with '1' on the right, so "101" read
		// with len 5 gives 23.
		if(value.length() == 0) 
		{
			return 1;
		}

		String s="";

		if(len < value.length()) 
		{
			s = value.substring(0,len);
			value = value.substring(len,value.length());
		}
		else
		{ 
			s = value;
			value = "";

			while(s.length() < len) 
			{
				s = s.concat("1");
			}
		}	

		return radix(s);
		
	}

	public int getAndRemoveBitsFromEnd(int len)
	{
		// Returns 0 when empty; a short remainder is returned unpadded.
		if(value.length() == 0) 
		{
			return 0;
		}

		String s="";

		if(len < value.length()) 
		{
			s = value.substring(value.length()-len,value.length());
			value = value.substring(0,value.length()-len);
		}
		else
		{ 
			s = value;
			value = "";
		}	

		return radix(s);
	}

	public int getLength() { return value.length(); }

	private int radix(String s) 
	{
		return (new BigInteger(s,2)).intValue();
	}
}
