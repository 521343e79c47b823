/*
 * Offers a fixed set of city names as combo sub-arguments for the voice weather forecast. The
 * constructor fills a Properties map in which each name maps to itself. getCities copies the map's
 * keys into an array, and getSubArgs wraps each name in a WeatherCity. getCityCode looks a name up
 * in the same map.
 */
package com.jallaria.jhome.action_combo;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.bellera.combomenu.ArgTypeCombo;
import org.bellera.combomenu.SubArg;
import org.bellera.weather.WeatherCity;

public class WeatherCities_ArgTypeCombo implements ArgTypeCombo{

    /**
     * Keys and values are the same names, so the code returned for a city is the name itself.
     */
    private Properties cityMap = new Properties();
    public WeatherCities_ArgTypeCombo(){
        cityMap.put("서울", "서울");
        cityMap.put("인천", "인천");
        cityMap.put("수원", "수원");
        cityMap.put("문산", "문산");
        cityMap.put("춘천", "춘천");
        cityMap.put("강릉", "강릉");
        cityMap.put("청주", "청주");
        cityMap.put("대전", "대전");
        cityMap.put("서산", "서산");
        cityMap.put("전주", "전주");
        cityMap.put("광주", "광주");
        cityMap.put("여수", "여수");
        cityMap.put("대구", "대구");
        cityMap.put("안동", "안동");
        cityMap.put("부산", "부산");
        cityMap.put("울산", "울산");
        cityMap.put("창원", "창원");
        cityMap.put("제주", "제주");
        cityMap.put("서귀포", "서귀포");
    }

    public String toString(){
        return "음성일기예보";
    }

    public boolean hasSubArgs() {
        return true;
    }

    public SubArg[] getSubArgs() {
        // Order follows the Properties hashtable enumeration, not the insertion order in the
        // constructor.
        String[] cities = getCities();
        int size = cities.length;
        WeatherCity[] citys = new WeatherCity[size];
        for(int i = 0; i < size; i++){
            citys[i] = new WeatherCity(cities[i]);
        }
        // This array cast succeeds at runtime only if WeatherCity[] is assignable to SubArg[].
        return (SubArg[]) (Object) citys;
    }

    public String[] getCities(){
        Vector<String> names = new Vector<String>();
        Enumeration keys = cityMap.keys();
        while(keys.hasMoreElements()){
            String key = (String) keys.nextElement();
            names.add(key);
        }
        int size = names.size();
        String list[] = new String[size];
        for(int i = 0; i < size; i++){
            list[i] = names.elementAt(i);
        }
        return list;
    }

    public String getCityCode(String humanCityName){
        // Returns null for a name not in the map; for example, "서울" gives "서울".
        return cityMap.getProperty(humanCityName);
    }
}
