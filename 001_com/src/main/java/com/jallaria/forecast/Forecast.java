/*
 * Fetches one region's weather forecast page, parses it and keeps three forecast periods as
 * strings. The constructor requests the page for an area code through Parser and copies text from
 * fixed element indexes of the parsed tree into the date, weather, temperature and rain fields,
 * which the getters return. The static codes and their map pair each code with a region name that
 * toString uses as a label.
 */
package com.jallaria.forecast;

import com.jallaria.htmlparser.Element;
import com.jallaria.htmlparser.Parser;

import java.net.URL;
import java.util.HashMap;
import java.util.Set;

/**
 * 
 * 기상예보 파싱 및 데이터 제공 
 */
public class Forecast
{
  /**
   * When true, the constructor prints the request address before fetching.
   */
  public static boolean debug = false;

  //대분류(big_key) 
  public static String SK = "11B00000";//서울경기
  public static String SH = "11A00000";//서해5도
  public static String KWYS = "11D10000";//강원영서
  public static String KWYD = "11D20000";//강원영동
  public static String CB = "11C10000";//충청북도 
  public static String CN = "11C20000";//충청남도
  public static String JB = "11F10000";//전라북도
  public static String JN = "11F20000";//전라남도
  public static String KB = "11H10000";//경상북도
  public static String KN = "11H20000";//경상남도
  public static String UD = "11E00000";//울릉.독도
  public static String JJ = "11G00000";//제주도

  /**
   * Filled once at class load, so reassigning a non-final code constant later leaves the map keyed
   * by the old value.
   */
  static HashMap hash = null;
  static{
    hash = new HashMap();
    hash.put(SK, "서울경기");
    hash.put(SH, "서해5도");
    hash.put(KWYS, "강원영서");
    hash.put(KWYD, "강원영동");
    hash.put(CB, "충청북도");
    hash.put(CN, "충청남도");
    hash.put(JB, "전라북도");
    hash.put(JN, "전라남도");
    hash.put(KB, "경상북도");
    hash.put(KN, "경상남도");
    hash.put(UD, "울릉.독도");
    hash.put(JJ, "제주도");
  }
  /**
   * Position is in the HashMap's own key order, not the declaration order; only 0 to 11 are valid,
   * others throw ArrayIndexOutOfBoundsException.
   */
  public static String getKey(int index){
    Set set = hash.keySet();
    Object[] list = set.toArray();
    return (String)list[index];
  }
  
  private String areaKey = null;
  public String getDate1()
  {
    return date1;
  }

  public String getArea()
  {
    return area;
  }

  public String getDate2()
  {
    return date2;
  }

  public String getDate3()
  {
    return date3;
  }

  public String getWeather1()
  {
    return weather1;
  }

  public String getWeather2()
  {
    return weather2;
  }

  public String getWeather3()
  {
    return weather3;
  }
  //온도, 강수확율
  public String getTemperature1()
  {
    return t1;
  }

  public String getTemperature2()
  {
    return t2;
  }

  public String getTemperature3()
  {
    return t3;
  }

  public String getRainProbability1()
  {
    return rain1;
  }

  public String getRainProbability2()
  {
    return rain2;
  }

  public String getRainProbability3()
  {
    return rain3;
  }

  public String toString()
  {
    // A code missing from the map prints as null inside the brackets.
    return area+" ["+(String)hash.get(areaKey)+"] "+date1 + " " + weather1 + " 온도:"+t1+" 강수확률:"+rain1+", "+ date2 + " " + weather2 
      + " 온도:"+t2+" 강수확률:"+rain2+", "+ date3 + " " + weather3+" 온도:"+t3+" 강수확률:"+rain3;
  }

  /**
   * These stay null when the fetch or parse fails, since the constructor returns early.
   */
  String date1 = null;
  String date2 = null;
  String date3 = null;
  String weather1 = null;
  String weather2 = null;
  String weather3 = null;
  String t1 = null;
  String t2 = null;
  String t3 = null;
  String rain1 = null;
  String rain2 = null;
  String rain3 = null;
  String area = null;
  public Forecast(String areaKey){
    this.areaKey = areaKey;

    Parser p = null;
    try
    {
      String s = "http://www.kma.go.kr/kor/weather/forecast/forecast_03_01.jsp?big_key="+ areaKey;
      if(Forecast.debug)System.out.println("Forecast: url="+s);
      p = new Parser(new URL(s));
      p.parse();
    } catch (Exception e)
    {
      e.printStackTrace();
      return;
    }
    Element html = p.getHtmlElement();
    html.printTrace();
    // Each value is one element's attribute text at a fixed index; the three periods use
    // neighbouring indexes, such as 334, 336 and 338 for the dates.
    area = html.getElement(266).getAttributeText();//지역명
    date1 = html.getElement(334).getAttributeText();
    date2 = html.getElement(336).getAttributeText();
    date3 = html.getElement(338).getAttributeText();

    weather1 = html.getElement(363).getAttributeText();
    weather2 = html.getElement(364).getAttributeText();
    weather3 = html.getElement(365).getAttributeText();
    //온도 : 최저/최고
    t1 = html.getElement(403).getAttributeText()+"/"+html.getElement(404).getAttributeText();
    t2 = html.getElement(405).getAttributeText()+"/"+html.getElement(406).getAttributeText();
    t3 = html.getElement(407).getAttributeText()+"/"+html.getElement(408).getAttributeText();
    //강수확율
    rain1 = html.getElement(423).getAttributeText()+"/"+html.getElement(424).getAttributeText();
    rain2 = html.getElement(425).getAttributeText()+"/"+html.getElement(426).getAttributeText();
    rain3 = html.getElement(427).getAttributeText()+"/"+html.getElement(428).getAttributeText();

  }

  public static void main(String[] args)
  { 
    debug = true;
    Forecast f = new Forecast(Forecast.KN);
    System.out.println(f);
  }
}
