/*
 * Lookup a plugin uses to reach shared home services, such as the web linker, remote control,
 * weather forecast and speech, serial port access and sharing, and a Twitter checker. Every getter
 * is declared to throw Exception, so callers must handle failure on each lookup.
 */
package org.bellera.jhome;

import org.bellera.remocon.Remocon;
import org.bellera.serialport.SerialPortService;
import org.bellera.serialport.SerialPortShareService;
import org.bellera.twitterchecker.TwitterChecker;
import org.bellera.weatherforecast.WeatherForecastService;
import org.bellera.weathertts.WeatherTts;

public interface PluginContext {
    PluginWebLinker getPluginWebLinker() throws Exception;
    Remocon getRemocon() throws Exception;
    WeatherForecastService getWeatherForecastService() throws Exception;
    WeatherTts getWeatherTts() throws Exception;
    SerialPortService getSerialPortService() throws Exception;
    SerialPortShareService getSerialPortShareService() throws Exception;
    TwitterChecker getTwitterChecker() throws Exception;
}
