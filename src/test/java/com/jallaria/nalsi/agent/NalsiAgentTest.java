/*
 * Serves two fixed HTML pages from a local HttpServer on port 18845: a current-weather page for
 * paths ending in obs_01.jsp, and a forecast page for everything else. Both host properties are
 * pointed at it. The test then starts a lookup server, builds the agent jar, runs the provider,
 * looks up WeatherForecastService, and checks that the values parsed from those pages come back
 * through the service. The page server is stopped in finally, even when an assertion fails.
 */
package com.jallaria.nalsi.agent;

import static org.junit.Assert.*;

import com.jallaria.nalsiprovider.NalsiAgentProvider;
import com.jallaria.uspace.lookup.UspaceTestServer;

import java.net.InetSocketAddress;
import java.util.Calendar;

import org.bellera.uspace.lookup.AgentJar;
import org.bellera.uspace.lookup.UspaceDiscovery;
import org.bellera.weatherforecast.WeatherForecast;
import org.bellera.weatherforecast.WeatherForecastService;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class NalsiAgentTest {

    /**
     * Calendar months start at zero, hence the +1; for example, 5 March gives "03/05".
     */
    static String monthDay(Calendar c) {
        return String.format("%02d/%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE));
    }

    @Test(timeout = 60000)
    public void lookedUpAgentParsesTodaysTomorrowsAndCurrentWeatherFromThePageHosts() throws Exception {
        Calendar today = Calendar.getInstance(), tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // The header dates come from the real today and tomorrow. Four
        // condition/temperature/percentage blocks follow; the assertions read the first two as
        // today's morning and afternoon and the last two as tomorrow's.
        final String forecastPage = "<th>오늘오후(" + monthDay(today) + ")</th><th>내일오후(" + monthDay(tomorrow) + ")</th>"
                + "<p class=\"nm\">맑음</p><strong>-3</strong><strong>10%</strong>"
                + "<p class=\"nm\">구름조금</p><strong>5</strong><strong>20%</strong>"
                + "<p class=\"nm\">비</p><strong>1</strong><strong>60%</strong>"
                + "<p class=\"nm\">비</p><strong>7</strong><strong>70%</strong>";
        final String currentPage = "<h2>[도시별 현재날씨]</h2><li>[<a href=\"#\">서울</a>] 날씨 : 맑음, 기온 : 3.0℃</li>"
                + "<li>[<a href=\"#\">부산</a>] 날씨 : -, 기온 : 8.5℃</li>";
        HttpServer pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 18845), 0);
        pages.createContext("/", ex -> {
            byte[] page = (ex.getRequestURI().getPath().endsWith("obs_01.jsp") ? currentPage : forecastPage).getBytes("UTF-8");
            ex.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
            // The length sent is the byte count of the UTF-8 page, not its character count,
            // because each Korean character takes several bytes.
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        pages.start();
        System.setProperty("nalsi.weather.host", "127.0.0.1:18845");
        System.setProperty("nalsi.kma.host", "127.0.0.1:18845");
        try {
            UspaceTestServer.start(18840);
            System.setProperty("lookupip", "127.0.0.1");
            System.setProperty("lookupport", "18840");
            AgentJar.make(NalsiAgent.class, "com/jallaria/nalsi/agent", "com/jallaria/httpagent");
            NalsiAgentProvider.main(new String[0]);

            WeatherForecastService weather = (WeatherForecastService) new UspaceDiscovery().getLookupService()
                    .lookup(WeatherForecastService.class.getName());
            WeatherForecast t = weather.getTodayWeatherForecast("서울");
            // -3 and 5 are the temperatures of the first two blocks, shown as low/high.
            assertEquals("오전에는 맑음 오후에는 구름조금 -3/5", t.getCondition() + " " + t.getLowHighTemperature());
            WeatherForecast n = weather.getTomorrowWeatherForecast("서울");
            // Both tomorrow blocks read 비, so the condition is that one word. The day is compared
            // with tomorrow's date.
            assertEquals("비 1/7 " + tomorrow.get(Calendar.DATE), n.getCondition() + " " + n.getLowHighTemperature() + " "
                    + n.getWeatherDay().getDay());
            assertEquals(3f, weather.getCurrentTemperature("서울"), 0f);
            assertEquals(8.5f, weather.getCurrentTemperature("부산"), 0f);
        } finally {
            pages.stop(0);
        }
    }
}
