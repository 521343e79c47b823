/*
 * Fetches weekly forecast pages for ten fixed regions and scrapes each page into WeatherForecast
 * entries. getWeatherForecasts calls parseForecastWeatherArea once per region with one shared
 * Vector, so entries pile up in call order. parseForecastWeatherArea walks the HTML with indexOf
 * and uses parseWeatherDay to turn the bracketed date text into a WeatherDay. Each parsed forecast
 * is also printed to standard output.
 */
package com.jallaria.nalsi.agent;

import com.jallaria.httpagent.MyHttpClient;

import java.util.Vector;

import org.bellera.weatherforecast.WeatherDay;
import org.bellera.weatherforecast.WeatherForecast;

public class KSCMobileForecast {
    private void parseForecastWeatherArea(String path, Vector<WeatherForecast> forecasts) 
            throws Exception {
        
        // The host comes from the setting key, with the mobile site as default, so a system
        // property can point the fetch at another server.
        MyHttpClient http = N_Weather.pageHost("nalsi.kma.host", "m.131.go.kr");
        String html = http.getHtmlByGet(path);
        
        // now is the scan cursor: each iteration searches from it and then moves it past the block
        // just read, so the loop ends once no area header follows it.
        int start = -1, end = -1, now = 0;
        String areaName = null, condition = null, tStr = null;
        Vector<String> list2 = new Vector<String>();

       
        while (true) {
            start = html.indexOf("<em>[", now);
            if (start == -1) break;
            end = html.indexOf("]</em>", start);
            
            areaName = html.substring(start + 5, end);
            
            // Headers with this prefix are not forecast blocks; the cursor jumps past them and no
            // entry is added.
            if (areaName.startsWith("다른")) {
                now = end; continue;
            }
            
            // The five-character suffix is cut off so that only the area name remains.
            if (areaName.endsWith("지역 날씨") ) {
                areaName = areaName.substring(0, areaName.length() - 5);
            }
            
           
            
            
            // The first bracketed text after the header holds the date and weekday, which
            // parseWeatherDay splits.
            int k1 = html.indexOf("[", end);
            int k2 = html.indexOf("]", k1);
            String d = html.substring(k1 + 1, k2);
            WeatherDay day = parseWeatherDay(d);
            
             // The condition is the text between the colon after the label and the next tag; the
             // temperature below is read the same way from the next label, then trimmed.
             k1 = html.indexOf("날씨", k2);
             k1 = html.indexOf(":", k1);
             k2 = html.indexOf("<", k1);
             
             condition = html.substring(k1 + 1, k2);
             
             
             k1 = html.indexOf("최고", k2);
             k1 = html.indexOf(":", k1);
             k2 = html.indexOf("<", k1);
             
             tStr = html.substring(k1 + 1, k2).trim();
             
             
             WeatherForecast forecast = new WeatherForecast(areaName, day, condition, tStr);
             forecasts.add(forecast);
             
             System.out.println(forecast);
             
            // Moving the cursor to the end of the temperature makes the next search start after
            // this block, so each area block is added once.
            now = k2;
        }
         
         
    }
        
    private WeatherDay parseWeatherDay(String text) {
        // Expects day and weekday separated by a space, e.g. "07일 화" gives day "7" and weekday
        // "화"; a day without the suffix is kept as is, and text with no space throws at substring.
        int space = text.indexOf(" ");
        String day = text.substring(0, space);
        
        if (day.endsWith("일")) {
            day = day.substring(0, day.length() - 1);
            if (day.startsWith("0")) {
                day = day.substring(1);
            }
        }
        
        String dayOfWeek = text.substring(space + 1); // 화
        WeatherDay weatherDay = new WeatherDay(day, dayOfWeek);
        return weatherDay;
    }
    
    /**
     * 각 지역별 전국 날씨 검색
     */
    public WeatherForecast[] getWeatherForecasts() 
            throws Exception {

        Vector<WeatherForecast> v = new Vector<WeatherForecast>();
        
        String seoul_area = "/mobile/mhtml/week_02_view.jsp?regId=11B00000";
        parseForecastWeatherArea(seoul_area, v);
        
        String choonchun_area = "http://m.131.go.kr/mobile/mhtml/week_02_view.jsp?regId=11D10000";
        parseForecastWeatherArea(choonchun_area, v);
        
        String kang_area = "http://m.131.go.kr/mobile/mhtml/week_02_view.jsp?regId=11D20000";
        parseForecastWeatherArea(kang_area, v);
        
        
        String cb_area = "http://m.131.go.kr/mobile/mhtml/week_02_view.jsp?regId=11C10000";
        parseForecastWeatherArea(cb_area, v);
        
        String cn_area = "http://m.131.go.kr/mobile/mhtml/week_02_view.jsp?regId=11C20000";
        parseForecastWeatherArea(cn_area, v);
        
        
        String jb_area = "http://m.131.go.kr/mobile/mhtml/week_02_view.jsp?regId=11F10000";
        parseForecastWeatherArea(jb_area, v);
        
        String jn_area = "http://m.131.go.kr/mobile/mhtml/week_02_view.jsp?regId=11F20000";
        parseForecastWeatherArea(jn_area, v);
        
        String kb_area = "http://m.131.go.kr/mobile/mhtml/week_02_view.jsp?regId=11H10000";
        parseForecastWeatherArea(kb_area, v);
        
        String kn_area = "http://m.131.go.kr/mobile/mhtml/week_02_view.jsp?regId=11H20000";
        parseForecastWeatherArea(kn_area, v);
        
        String jj_area = "http://m.131.go.kr/mobile/mhtml/week_02_view.jsp?regId=11G00000";
        parseForecastWeatherArea(jj_area, v);
        
        // The Vector is copied into an array of exactly its size in region order; with no matches
        // the result is empty.
        int size = v.size();
        WeatherForecast[] forecasts = new WeatherForecast[size];
        
        for (int i = 0; i < size; i++) {
            forecasts[i] = v.elementAt(i);
        }
        
        return forecasts;
         
    }

}
