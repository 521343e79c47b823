/*
 * Decodes form-style encoded text, where "+" means a space and "%XX" means a byte. The two
 * decoding paths treat bytes differently. decode reads a byte above 127 as the first of a two-byte
 * KSC5601 pair. The Utf8 methods collect raw bytes and read them as UTF-8. getHashtable and
 * getProperties split a query on "&", decode each name and value with decode, and join the values
 * of a repeated name with DELIMITER.
 */
package com.jallaria.uservletgate.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

public class HURLDecoder
{
	/**
	 * Public, static and not final, so changing it alters how every later repeated value is
	 * joined.
	 */
	public static String DELIMITER = "$$";

	/**
	 * s must not be null, since StringTokenizer needs a string. Pairs without "=" are dropped;
	 * "a=1&a=2&b" gives {a="1$$2"}.
	 */
	public static Hashtable getHashtable(String s)
	{
		Hashtable hash = new Hashtable();
		StringTokenizer st = new StringTokenizer(s,"&");

		while (st.hasMoreTokens())
		{
			String pair = st.nextToken();

			int index = pair.indexOf("=");
			if (index == -1)
			{
				continue;
			}
			
			String key =
					decode(pair.substring(0,index));

			String value =
					decode(
					pair.substring(index+1,pair.length()));

			if (hash.containsKey(key))
			{
				String old = (String)hash.get(key);
				hash.put(key, old + DELIMITER + value);
			}
			else
			{
				hash.put(key, value);
			}
		}
		return hash;
	}

	/**
	 * Unlike getHashtable, a null or empty string, or one with no "=", gives an empty Properties
	 * instead of being tokenized.
	 */
	public static Properties getProperties(String s)
	{
		Properties p = new Properties();

		if (s == null)
		{
			return p;
		}

		if (s.equals(""))
		{
			return p;
		}

		if (s.indexOf("=") == -1)
		{
			return p; 
		}

		StringTokenizer st = new StringTokenizer(s,"&");

		while (st.hasMoreTokens())
		{
			String pair = st.nextToken();

			int index = pair.indexOf("=");
			if (index == -1)
			{
				continue;
			}

			String key =
					decode(pair.substring(0,index));

			String value =
					decode(
					pair.substring(index+1,pair.length()));

			if (value == null)
			{
				value = ""; 
			}

			if (p.containsKey(key))
			{
				String old = p.getProperty(key);

				// 기존 값 뒤에 DELIMITER로 이어 붙인다.
				p.put(key, old + DELIMITER + value);
			}
			else
			{
				p.put(key, value);
			}
		}
		return p;
	}

	/**
	 * Example: "a%20b" gives the bytes 'a', 0x20, 'b', which read as UTF-8 give "a b".
	 */
	public static String getStringFromUtf8URLEncoding(String s) throws IOException
	{
		byte[] buf = getBytesFromUtf8URLEncoding(s);

		return new String(buf,"UTF8");
	}
	
	public static byte[] getBytesFromUtf8URLEncoding(String s) throws IOException
	{
		ByteArrayOutputStream sb = new ByteArrayOutputStream();

		for (int i=0;i<s.length();i++)
		{
			char c = s.charAt(i);

			switch (c)
			{
			case '+':

				sb.write(' ');
				break;

			case '%':

				// A "%" with fewer than two characters after it is written as a literal "%".
				if (i + 2 >= s.length())
				{
					sb.write(c);
					break;
				}

				byte b1 = (byte)Character.digit(s.charAt(i+1),16);
				byte b2 = (byte)Character.digit(s.charAt(i+2),16);

				// Example: "%41" gives b1=4 and b2=1, so the byte is 0x41.
				byte b = (byte)((b1 << 4) | b2);
				
				sb.write(b);

				i += 2;

				break;

			// write keeps only the low eight bits of each char, so s is expected to hold only
			// single-byte characters outside escapes.
			default:
				sb.write(c);
				break;
			}
		}
		sb.flush();
		sb.close();

		return sb.toByteArray();
	}
	
	public static String decode(String s)
	{
		StringBuffer sb = new StringBuffer();

		for (int i=0;i<s.length();i++)
		{
			char c = s.charAt(i);

			switch (c)
			{
			case '+':

				sb.append(' ');
				break;

			case '%':

				int ascii;
				byte b1,b2,b3,b4;
				byte[] han = new byte[2];

				if (i + 2 >= s.length())
				{
					sb.append(c);
					break;
				}

				b1 = (byte)Character.digit(s.charAt(i+1),16);
				b2 = (byte)Character.digit(s.charAt(i+2),16);

				int inthan = (b1 << 4) | b2;

				// Masking with 0xff gives a value from 0 to 255, which picks the single-byte or
				// two-byte path.
				ascii = ((b1 << 4) | b2) & 0xff;

				if (0 <= ascii & ascii <= 127)
				{
					sb.append((char) inthan);
					i += 2;
				}
				else if (128 <= ascii & ascii <= 255)
				{
					// The two-byte path needs a full "%XX%YY". It reads the digits at i+4 and i+5
					// and assumes that i+3 is the second "%". Example: "%B0%A1" gives
					// han={0xB0,0xA1}, then i moves 5 places and the loop's i++ moves past the
					// last digit.
					if (i + 5 >= s.length())
					{
						sb.append(c);
						break;
					}
					b3 = (byte)Character.digit(s.charAt(i+4),16);
					b4 = (byte)Character.digit(s.charAt(i+5),16);

					han[0] = (byte)((b1 << 4) | b2);
					han[1] = (byte)((b3 << 4) | b4);

					try
					{
						sb.append(new String(han,"KSC5601"));
					}
					catch(UnsupportedEncodingException e)
					{
						// If the charset is unsupported, nothing is appended, but the six
						// characters are still consumed.
						System.out.println("HURLDecoder: " + e.toString());
					}
					i += 5;
				}

				break;

			default:
				sb.append(c);
				break;
			}
		}
		return sb.toString();
	}
}
