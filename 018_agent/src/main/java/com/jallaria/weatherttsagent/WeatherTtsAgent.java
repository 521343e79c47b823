/*
 * Turns the WeatherForecastService answer for a city into a Korean sentence. The sentence goes to
 * a lazily made TextToSpeechAgent to speak or prepare, or to a fresh HciTextToWaveWrapper for wave
 * bytes. Every public call looks the forecast service up again through getWeatherText, so nothing
 * about the forecast is cached.
 */
package com.jallaria.weatherttsagent;

import com.jallaria.hcitts.HciTextToWaveWrapper;
import com.jallaria.ttsagent.TextToSpeechAgent;

import org.bellera.uspace.UspaceService;
import org.bellera.weatherforecast.WeatherForecast;
import org.bellera.weatherforecast.WeatherForecastService;
import org.bellera.weathertts.WeatherTts;

/**
 * Speaks today's weather of a city: the forecast of the weather agent (WeatherForecastService on the lookup)
 * made into a sentence and spoken by the text-to-speech agent (text-to-wave, audio player).
 */
public class WeatherTtsAgent extends UspaceService implements WeatherTts {
    protected static final long serialVersionUID = 1L;
    /**
     * Being transient, this is null after deserialization, and getTts builds a new agent on first
     * use.
     */
    private transient TextToSpeechAgent tts = null;

    /**
     * The one-argument form passes wait = true.
     */
    public void speakWeather(String city) throws Exception {
        speakWeather(city, true);
    }

    public void speakWeather(String city, boolean wait) throws Exception {
        getTts().speak(getWeatherText(city), wait);
    }

    public void prepareSpeakWeather(String city) throws Exception {
        getTts().prepareSpeak(getWeatherText(city));
    }

    /** priority is not used */
    public void prepareSpeakWeather(String city, int priority) throws Exception {
        prepareSpeakWeather(city);
    }

    public byte[] getBytesForWeater(String city) throws Exception {
        return new HciTextToWaveWrapper().getWaveBytes(getWeatherText(city));
    }

    /**
     * The sentence reads "city, today's weather is condition, lowest temperature L degrees,
     * highest temperature H degrees". Lookup and forecast exceptions are not caught and reach the
     * caller.
     */
    private String getWeatherText(String city) throws Exception {
        WeatherForecastService weather = (WeatherForecastService) getLookupService()
                .lookup(WeatherForecastService.class.getName());
        WeatherForecast w = weather.getTodayWeatherForecast(city);
        return city + " 오늘 날씨는 " + w.getCondition() + ", 최저기온 " + w.getLowTemperature() + "도, 최고기온 "
                + w.getHighTemperature() + "도 입니다.";
    }

    /**
     * Synchronized, so callers racing on the first use share a single agent.
     */
    private synchronized TextToSpeechAgent getTts() {
        if (tts == null) {
            tts = new TextToSpeechAgent();
        }
        return tts;
    }
}
