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
        return discovery.getLookupService();
    }

    public TextToSpeech getTextToSpeech() throws Exception {
        if (textToSpeech == null) {
            textToSpeech = getLookupService().lookup(TextToSpeech.class);
        }

        return textToSpeech;
    }

    public WeatherTts getWeatherTts() throws Exception {
        if (weatherTts == null) {
            weatherTts = getLookupService().lookup(WeatherTts.class);
        }
        return weatherTts;
    }

    public EyeFiService getEyeFiService() throws Exception {
        if (eyeFiService == null) {
            eyeFiService = getLookupService().lookup(EyeFiService.class);
        }
        return eyeFiService;
    }

    public SensorBar getSensorBar() throws Exception {
        if (sensorBar == null) {
            sensorBar = getLookupService().lookup(SensorBar.class);
        }
        return sensorBar;
    }

    public static void main(String[] args) throws Exception {
        SmartAgent smartAgent = new SmartAgent();

        smartAgent.getTextToSpeech();

        smartAgent.getWeatherTts();
        smartAgent.getEyeFiService();
        smartAgent.getSensorBar();

        Thread.sleep(20000);
    }
}
