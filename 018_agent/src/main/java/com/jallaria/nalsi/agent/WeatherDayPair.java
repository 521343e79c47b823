/*
 * Pairs the morning and afternoon HalfDay of one date and derives a WeatherDay from it. The
 * constructor splits a "month/day" string and takes the year from the clock at construction time.
 * getWeatherDay rebuilds a yyyyMMdd date from those parts to find the weekday. The calendar field
 * is shared by the constructor and getDayOfWeek, and each resets it before reading.
 */
package com.jallaria.nalsi.agent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bellera.weatherforecast.WeatherDay;

/**
 * AM/PM 구분되어 한단위 날씨 데이타를 표현하는 모델 클래스
 *
 */
public class WeatherDayPair {
    
    private String year = null;
    private HalfDay am;
    private HalfDay pm;
    private String month = null;
    private String day = null;
    
    private Calendar calendar = new GregorianCalendar();
    
    @Override
    public String toString() {
        String text = am + " " + pm;
        return text;
    }
    
    public WeatherDayPair(String month_day, HalfDay am, HalfDay pm) {
        // E.g. "03/07" gives month "3" and day "7" once leading zeros are dropped; a string
        // without a slash throws at substring.
        int slash = month_day.indexOf("/");
        month = month_day.substring(0, slash);
        day = month_day.substring(slash + 1);
        
        if (month.startsWith("0")) 
            month = month.substring(1);
        
        if (day.startsWith("0"))
            day = day.substring(1);
        
        
        this.am = am;
        this.pm = pm;
        
        Date d = new Date();
        calendar.setTime(d);
        // The year comes from the clock when the pair is built, not from the page.
        year = String.valueOf(calendar.get(Calendar.YEAR));
    }
    
    public String getYear() {
        return year;
    }
        
    public WeatherDay getWeatherDay() {
        String dayOfWeek = getDayOfWeek();
        WeatherDay wd = new WeatherDay(day,  dayOfWeek);
        return wd;
    }
    
    public static void main(String[] args) throws ParseException {
        String format = "yyyyMMdd";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = formatter.parse("20101205");
        
        System.out.println(date);
    }

    private String getDayOfWeek() {
        String dayName = null;
        
        try {
            // getMMdd pads the parts back to two digits, e.g. month "3" and day "7" give "0307",
            // and getDate parses the year followed by that string.
            String MMdd = getMMdd();
            Date date = getDate(year, MMdd);
            calendar.setTime(date);
            
            // Calendar numbers weekdays from Sunday as 1 to Saturday as 7, and each number is
            // mapped to a one-letter name below.
            int weekday = calendar.get(Calendar.DAY_OF_WEEK);
            
            if (weekday == 1) {
                dayName = "일";
            } else if (weekday == 2) {
                dayName = "월";
            } else if (weekday == 3) {
                dayName = "화";
            } else if (weekday == 4) {
                dayName = "수";
            } else if (weekday == 5) {
                dayName = "목";
            } else if (weekday == 6) {
                dayName = "금";
            } else if (weekday == 7) {
                dayName = "토";
            }
        } catch (ParseException ex) {
            // On a parse failure the error is logged and the weekday returned is null.
            Logger.getLogger(WeatherDayPair.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        return dayName;
    }
    
    private String getMMdd() {
        
        String m = null;
        // A one-digit part gets a leading zero so the yyyyMMdd pattern reads exactly eight digits.
        if (month.length() == 1) {
            m = "0" + month;
        } else {
            m = month;
        }
        
        String d = null;
        if (day.length() == 1) {
            d = "0" + day;
        } else {
            d = day;
        }
        
        String MMdd = m + d;
        return MMdd;
    }
    
    private static Date getDate(String yyyy, String monthDay) 
            throws ParseException {
        
        String format = "yyyyMMdd";
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        Date date = formatter.parse(yyyy + monthDay);
        
        return date;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public HalfDay getAm() {
        return am;
    }

    public void setAm(HalfDay am) {
        this.am = am;
    }

    public HalfDay getPm() {
        return pm;
    }

    public void setPm(HalfDay pm) {
        this.pm = pm;
    }

    
}
