/*
 * Returns a fixed list of area names for the one supported nation, otherwise an empty array.
 */
package org.bellera.weather;

import java.util.Vector;

public class WeatherAreaFactory 
{
	public static String[] getWeatherArea(String nationName)
	{
		Vector areasForNation = new Vector();
		// Lower-casing lets "Korea" or "KOREA" match; a null nationName throws
		// NullPointerException.
		String nn = nationName.toLowerCase();
		if(nn.equals("korea") || nn.equals("한국") || nn.equals("대한민국"))
		{
			String[] list = { "서울", "인천", "수원", "문산", "춘천", "강릉", "청주",
					"대전", "서산", "전주", "광주", "여수",
					"대구", "안동", "부산", "울산", "창원",
					"제주", "서귀포"};
			return list;
		}
		
		// Any other nation yields a zero-length array rather than null.
		return new String[0];
	}
}
