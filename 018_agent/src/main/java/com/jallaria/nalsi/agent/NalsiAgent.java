/*
 * Weather service agent that serves forecasts and current observations by area. Forecasts come
 * from N_Weather, one page per city in a fixed list, and current observations are scraped from one
 * observation page. Both are cached in fields on first use and are replaced only by the reload
 * methods. The lookup methods load the cache and then scan it in order, matching by area or city
 * name.
 */
package com.jallaria.nalsi.agent;

import com.jallaria.httpagent.MyHttpClient;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.bellera.uspace.UspaceService;
import org.bellera.weatherforecast.CurrentWeather;
import org.bellera.weatherforecast.WeatherForecast;
import org.bellera.weatherforecast.WeatherForecastService;

public class NalsiAgent extends UspaceService 
implements WeatherForecastService { 

        public static void main(String[] args) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        
        // A new agent per iteration starts with an empty cache, so each hour triggers a full
        // reload.
        while (true) {
            NalsiAgent agent = new NalsiAgent();
            WeatherForecast w = agent.getTodayWeatherForecast("서울");

            System.out.print(format.format(new Date()));
            System.out.println(w);
            // One hour in milliseconds: 1000 × 60 × 60 = 3,600,000.
            Thread.sleep(1000 * 60 * 60);
        }
    }

	private WeatherForecast[] forecasts = null;
	private CurrentWeather[] currentWeathers = null;
	
	public void init() {
		System.out.println("agent init : " + this.getClass().getName());
	}

	public String getTemperatureUnit() throws Exception {
		return "C";
	}

	public float getCurrentTemperature(String weatherArea) throws Exception {
		CurrentWeather cw = getCurrentWeather(weatherArea);
		// The string has already had its degree sign and trailing ".0" removed, so e.g. "12"
		// parses to 12.0; an unknown city leaves cw null.
		String t = cw.getTemperatureString();
		
		float temp = Float.valueOf(t);
		return temp;
	}
	
	public WeatherForecast getTodayWeatherForecast(String area) throws Exception {


		// Called to fill forecasts; the loop returns the first today entry for the area, or null
		// if none matches.
		getWeatherForecasts();

		int size = forecasts.length;

		for (int i = 0; i < size; i++) {
			WeatherForecast w = forecasts[i];
			if (w.getArea().equals(area)) {
				if (w.isToday()) {
					return w;
				}
			}
		}

		return null;
	}

	public WeatherForecast getTomorrowWeatherForecast(String areaName) throws Exception {
	
		getWeatherForecasts();
		
		int size = forecasts.length;
		
		for (int i = 0; i < size; i++) {
			WeatherForecast w = forecasts[i];
			if (w.getArea().equals(areaName)) {
				if (!w.isToday()) {
					return w;
				}
			}
		} // end of for
		
		// With no tomorrow entry, a named area raises an IOException, while a null or empty name
		// gets a blank forecast.
		if (areaName != null && !areaName.equals("")) {
			throw new IOException("WeatherForecast is null for city=[" + areaName  + "]");
		} else {
			WeatherForecast cast = new WeatherForecast("", null, "", "");
			return cast;
		}
	}	
	
	
	public WeatherForecast getWeatherForecast(String area) throws Exception {
		
		getWeatherForecasts();

		Calendar cal = new GregorianCalendar();
		cal.setTime(new Date());
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		WeatherForecast wf = null;
		
		// Before 15:00 local time today's forecast is used, from 15:00 on tomorrow's; e.g. 14:59
		// gives today and 15:00 gives tomorrow.
		if (hour < 15) {
			wf = getTodayWeatherForecast(area);
		} else {
			wf = getTomorrowWeatherForecast(area);
		}
		
		if (wf == null) {
			System.out.println("KoreaWeatherForecastAgent: wf = null for area=" + area);
			System.out.println("");
		}
		
		return wf;
	}

	public CurrentWeather getCurrentWeather(String city) throws Exception {
	
		getCurrentWeathers();
		
		int size = currentWeathers.length;
		
		for (int i = 0; i < size; i++) {
			CurrentWeather w = currentWeathers[i];
			
			String old_city = w.getCity();
			if (old_city.equals(city)) {
				return w;
			}
		}
		
		return null;
	}
	
	public WeatherForecast[] getWeatherForecasts() throws Exception {
		
		// Loaded once; later calls return the same array until reloadWeatherForecasts is called
		// directly.
		if (forecasts == null) {
			reloadWeatherForecasts();
		}
		
		return forecasts;
	}

	public CurrentWeather[] getCurrentWeathers() throws Exception {
		
		if (currentWeathers == null) {
			// reloadCurrentWeathers only returns its array, so the cache is set here.
			currentWeathers = reloadCurrentWeathers();

		}
		
		return currentWeathers;
	}

	public WeatherForecast[] reloadWeatherForecasts() throws Exception {

		// Each city adds two entries, today then tomorrow, unless its page path is missing, so
		// these 19 cities give at most 38 entries in this order.
		Vector<WeatherForecast> v = new Vector<WeatherForecast>();

		dumpCasts("서울", v);
		dumpCasts("수원", v);
		dumpCasts("강릉", v);
		dumpCasts("광주", v);
		dumpCasts("대구", v);
		dumpCasts("대전", v);
		dumpCasts("문산", v);
		dumpCasts("부산", v);
		dumpCasts("서귀포", v);
		dumpCasts("서산", v);
		dumpCasts("안동", v);
		dumpCasts("여수", v);
		dumpCasts("울산", v);
		dumpCasts("인천", v);
		dumpCasts("전주", v);
		dumpCasts("제주", v);
		dumpCasts("창원", v);
		dumpCasts("청주", v);
		dumpCasts("춘천", v);

		
		int size = v.size();
		// The field is assigned as well as returned, so calling this method also refreshes the
		// cache.
		forecasts = new WeatherForecast[size];
		
		for (int i = 0; i < size; i++) {
			forecasts[i] = v.elementAt(i);
		}
		
		return forecasts;
	}

	private void dumpCasts(String areaName, Vector<WeatherForecast> v)
	throws Exception  {
		N_Weather weather = new N_Weather(areaName);
				
		if (areaName.equals("서울")) {
			
		}
		
		weather.parseFromWeb();
		
		// parseFromWeb has just run, so this call reuses the parsed pairs rather than fetching
		// again.
		WeatherForecast[] list = weather.getWeatherForecasts();
		
		for (int i = 0; i < list.length; i++) {
			v.add(list[i]);
		}
	}

	public CurrentWeather[] reloadCurrentWeathers() throws Exception {
		
		MyHttpClient http = N_Weather.pageHost("nalsi.kma.host", "m.131.go.kr");
       	String html = http.getHtmlByGet("/mobile/mhtml/obs_01.jsp");
       
	int start = -1, end = -1, now = 0;
	String city = null, temp = null, condition = null, tStr = null;
	Vector<CurrentWeather> v = new Vector<CurrentWeather>();
	
	while (true) {
	    // Every bracketed span is treated as a city header, and the cursor later moves to its
	    // closing bracket.
	    start = html.indexOf("[", now);
	    if (start == -1) {
	        break;
	    }
	    
	    end = html.indexOf("]", start);
	    
	    city = html.substring(start + 1, end);
	    
	    // If the bracket holds markup, only the text between the first '>' and the next '<' is
	    // kept as the city name.
	    int first = city.indexOf(">");
	    int second = city.indexOf("<", first);
	    
	    if (first != -1) {
	        city = city.substring(first + 1, second);
	    }
	 
	    // Headers with this prefix are skipped without an entry.
	    if (city.startsWith("도시별")) {
	        now = end;
	        continue;
	    }
	    
	    // The text after the bracket up to the next tag holds the observation: the condition lies
	    // between the first ':' and the first ',', and the temperature follows the last ':'.
	    first = html.indexOf("<", end + 1);
	    temp = html.substring(end + 1, first);
	    
	    first = temp.indexOf(",");
	    second = temp.indexOf(":");
	    
	    condition = temp.substring(second + 1, first);
	    
	    if (condition != null) {
	        condition = condition.trim();
	        // A dash means no condition and is stored as empty.
	        if (condition.equals("-")) {
	            condition = "";
	        }
	    }
	    
	    second = temp.lastIndexOf(":");
	    tStr = temp.substring(second + 1);
	    
	    if (tStr != null) {
	        tStr = tStr.trim();
	        
	        // The degree sign and a trailing ".0" are removed, e.g. "12.0℃" becomes "12" while
	        // "12.5℃" stays "12.5".
	        if (tStr.endsWith("℃")) {
	            tStr = tStr.substring(0, tStr.length() - 1);
	        }
	        
	        if (tStr.endsWith(".0")) {
	            tStr = tStr.substring(0, tStr.length() - 2);
	        }
	    }
	    
	    CurrentWeather current 
	    = new CurrentWeather(city, condition, tStr);
	    
	    v.add(current);
	    
	    now = end;
	} // end of while
	
	int size = v.size();
	CurrentWeather[] list = new CurrentWeather[size];
	
	for (int k = 0; k < size; k++) {
	    list[k] = v.elementAt(k);
	}
	
	return list;
	    
	
	}


}
