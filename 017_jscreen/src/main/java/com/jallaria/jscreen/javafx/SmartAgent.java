/*
 * Gives lazy, cached access to remote services reached through a lookup service obtained from the
 * UspaceDiscovery created at construction. Each getter looks its service up by interface class
 * name on its first call, casts the result and returns the cached reference afterwards. A lookup
 * or cast failure propagates as an exception and leaves the field null, so the next call retries.
 * main fetches all four services and then waits.
 */
package com.jallaria.jscreen.javafx;

import org.bellera.eyefi.EyeFiService;
import org.bellera.sensorbar.SensorBar;
import org.bellera.tts.TextToSpeech;
import org.bellera.uspace.lookup.LookupService;
import org.bellera.uspace.lookup.UspaceDiscovery;
import org.bellera.weathertts.WeatherTts;

public class SmartAgent {

    UspaceDiscovery discovery = null;
    LookupService lookup = null;
    TextToSpeech textToSpeech = null;
    WeatherTts weatherTts = null;
    EyeFiService eyeFiService = null;
    SensorBar sensorBar = null;

    public SmartAgent() {
        discovery = new UspaceDiscovery();
    }

    public LookupService getLookupService() throws Exception {
        // Asks the discovery anew on each call; the result is not kept.
        return discovery.getLookupService();
    }

    public TextToSpeech getTextToSpeech() throws Exception {
        if (textToSpeech == null) {
            textToSpeech = (TextToSpeech) getLookupService().lookup(TextToSpeech.class.getName());
        }

        return textToSpeech;
    }

    public WeatherTts getWeatherTts() throws Exception {
        if (weatherTts == null) {
            weatherTts = (WeatherTts) getLookupService().lookup(WeatherTts.class.getName());
        }
        return weatherTts;
    }

    public EyeFiService getEyeFiService() throws Exception {
        if (eyeFiService == null) {
            eyeFiService = (EyeFiService) getLookupService().lookup(EyeFiService.class.getName());
        }
        return eyeFiService;
    }

    public SensorBar getSensorBar() throws Exception {
        if (sensorBar == null) {
            sensorBar = (SensorBar) getLookupService().lookup(SensorBar.class.getName());
        }
        return sensorBar;
    }

    public static void main(String[] args) throws Exception {
        SmartAgent smartAgent = new SmartAgent();

        smartAgent.getTextToSpeech();

        smartAgent.getWeatherTts();
        smartAgent.getEyeFiService();
        smartAgent.getSensorBar();

        // Keeps the process alive for twenty seconds after the lookups.
        Thread.sleep(20000);
    }
}
