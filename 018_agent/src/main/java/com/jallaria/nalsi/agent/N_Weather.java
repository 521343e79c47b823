/*
 * Scrapes one city's weather page for today and tomorrow. The static map turns a city name into a
 * page path, which the constructor looks up. parseFromWeb fetches the page and fills two
 * WeatherDayPair fields, and getWeatherForecasts turns those into two WeatherForecast objects,
 * parsing first if nothing is loaded yet. The pos field is a shared cursor that both parseFromWeb
 * and parseHalfDay move, so half-days are read in page order. pageHost is also used by the other
 * agents to build their HTTP clients.
 */
package com.jallaria.nalsi.agent;

import com.jallaria.httpagent.MyHttpClient;

import java.util.Properties;

import org.bellera.weatherforecast.WeatherDay;
import org.bellera.weatherforecast.WeatherForecast;

/**
 * Naver 날씨 기상 웹 페이지를 파싱하는 클래스
 */
public class N_Weather {

    /**
     * Null until parseFromWeb succeeds; getWeatherForecasts checks it to decide whether a fetch is
     * still needed.
     */
    private WeatherDayPair todayWeatherDayPair;
    private WeatherDayPair tomorrowWeatherDayPair;
    /**
     * Maps a city name to its page path; a name not listed here leaves path null, and parseFromWeb
     * then returns without fetching.
     */
    private static Properties path_map = new Properties();

    static {
        // 지자체 별 기상정보 파고들 경로
        path_map.put("서울", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT001013");
        path_map.put("수원", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT001015");
        path_map.put("강릉", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT004001");
        path_map.put("광주", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT011005");
        path_map.put("대구", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT007007");
        path_map.put("대전", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT006005");
        path_map.put("문산", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT001035");
        path_map.put("부산", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT008008");
        path_map.put("서귀포", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT012002");
        path_map.put("서산", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT006008");
        path_map.put("안동", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT007012");
        path_map.put("여수", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT011014");
        path_map.put("울산", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT008012");
        path_map.put("인천", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT001028");
        path_map.put("전주", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT010011");
        path_map.put("제주", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT012005");
        path_map.put("창원", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT008017");
        path_map.put("청주", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT005010");
        path_map.put("춘천", "http://weather.naver.com/rgn/cityWetrCity.nhn?cityRgnCd=CT003007");
    }

    private int pos = 0;
    private String weatherAreaName = null;
    private String path = null;

    public static void main(String[] args) throws Exception {

        N_Weather weather = new N_Weather("서울");
        weather.parseFromWeb();

        System.out.println(weather.getTomorrowWeatherDayPair());
    }

    /** HTTP client of the page host named by the setting key ("host" or "host:port"), the old host by default */
    static MyHttpClient pageHost(String key, String host) {
        // E.g. a value "localhost:8080" gives host localhost and port 8080; a bare host uses port
        // 80, and a non-numeric port throws NumberFormatException.
        String[] hostPort = System.getProperty(key, host).split(":");
        return new MyHttpClient(hostPort[0], hostPort.length > 1 ? Integer.parseInt(hostPort[1]) : 80);
    }

    public N_Weather(String weatherAreaName) {
        this.weatherAreaName = weatherAreaName;
        path = path_map.getProperty(weatherAreaName);
    }

    public WeatherForecast[] getWeatherForecasts() throws Exception {

        if (todayWeatherDayPair == null) {
            parseFromWeb();
        }

        // Still null means the city had no path, so the caller gets an empty array instead of a
        // failure.
        if (todayWeatherDayPair == null) {
            return new WeatherForecast[0];
        }

        WeatherForecast[] list = new WeatherForecast[2];

        for (int i = 0; i < 2; i++) {

            WeatherDayPair p = null;

            if (i == 0) {
                p = todayWeatherDayPair;
            } else if (i == 1) {
                p = tomorrowWeatherDayPair;
            }

            WeatherDay day = p.getWeatherDay();
            HalfDay am = p.getAm();
            HalfDay pm = p.getPm();

            String am_cond = am.getCondition();
            String pm_cond = pm.getCondition();
            String condition = null;

            // Equal morning and afternoon conditions collapse to one; otherwise both are joined
            // into one sentence with morning and afternoon markers.
            if (am_cond.equals(pm_cond)) {
                condition = am_cond;
            } else {
                condition = "오전에는 " + am.getCondition() + " 오후에는 " + pm.getCondition();
            }

            // The morning and afternoon temperatures become the two temperature values of the
            // forecast.
            list[i] = new WeatherForecast(weatherAreaName, day, condition,
                    am.getTemperature(), pm.getTemperature());
        }

        return list;
    }

    public WeatherDayPair getTodayWeatherDayPair() {
        return todayWeatherDayPair;
    }

    public WeatherDayPair getTomorrowWeatherDayPair() {
        return tomorrowWeatherDayPair;
    }

    void parseFromWeb() throws Exception {
        // An unknown city only prints a message, and both pairs stay null.
        if (path == null || path.equals("")) {
            System.out.println("weather web path not found ");
            return;
        }

        pos = 0;
        MyHttpClient http = pageHost("nalsi.weather.host", "weather.naver.com");

        String html = http.getHtmlByGet(path);

        // Each date is the text inside the first parentheses after its label, in the "month/day"
        // form that WeatherDayPair splits.
        pos = html.indexOf("오늘오후");
        pos = html.indexOf("(", pos);
        int close = html.indexOf(")", pos);

        String month_day1 = html.substring(pos + 1, close);

        pos = html.indexOf("내일오후", pos);
        pos = html.indexOf("(", pos);
        close = html.indexOf(")", pos);

        String month_day2 = html.substring(pos + 1, close);

        // Each call takes the current pos as its start and leaves pos after the rain ratio it
        // read, so these four calls read four consecutive half-day blocks, all after the second
        // date label. The first two go to the first pair and the last two to the second.
        HalfDay h1 = parseHalfDay(html, pos);
        HalfDay h2 = parseHalfDay(html, pos);
        HalfDay h3 = parseHalfDay(html, pos);
        HalfDay h4 = parseHalfDay(html, pos);

        todayWeatherDayPair = new WeatherDayPair(month_day1, h1, h2);
        tomorrowWeatherDayPair = new WeatherDayPair(month_day2, h3, h4);
    }

    private HalfDay parseHalfDay(String html, int from) {

        // The condition follows this five-character marker; the next two strong elements hold
        // temperature and rain ratio, each offset by the eight-character tag.
        pos = html.indexOf("\"nm\">", from);
        int end = html.indexOf("<", pos);
        String cond = html.substring(pos + 5, end);

        pos = html.indexOf("<strong>", end);
        end = html.indexOf("<", pos + 8);

        String c = html.substring(pos + 8, end);

        pos = html.indexOf("<strong>", end);
        end = html.indexOf("<", pos + 8);

        String rain_ratio = html.substring(pos + 8, end);
        // Storing the end in pos is what lets the next call continue after this block.
        pos = end;

        HalfDay h = new HalfDay(cond, c, rain_ratio);

        return h;
    }

}
