/*
 * Speaks the weather forecast for the city carried by a sensor action event. On each call it
 * fetches a WeatherTts agent from the agent loader by class name. getService exposes the same
 * lookup for the WeatherTts type. Speech failures are logged, and stop does nothing.
 */
package com.jallaria.jhome.action_combo;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.bellera.event.CydalorActionEvent;
import org.bellera.event.CydalorActionListener;
import org.bellera.uspace.lookup.AgentLoader;
import org.bellera.weather.WeatherCity;
import org.bellera.weathertts.WeatherTts;

public class WeatherTts_ActionListener implements CydalorActionListener{

    private AgentLoader loader = null;
    private WeatherCities_ArgTypeCombo cities = null;
    /**
     * Overwritten on each call, so it holds only the most recent event.
     */
    private CydalorActionEvent event = null;
    public static String name = "음성일기예보";

    public WeatherTts_ActionListener(AgentLoader loader, WeatherCities_ArgTypeCombo cities){
        this.loader = loader;
        this.cities = cities;
    }

    public String getName() {
        return name;
    }

    public void sensorPerformed(CydalorActionEvent event) {
        // Defaults to waiting until the speech ends.
        sensorPerformed(event, true);
    }

    public void sensorPerformed(CydalorActionEvent event, boolean isWait) {
        this.event = event;
        WeatherTts wtts = (WeatherTts)loader.getAgent(WeatherTts.class.getName());
        // The data must be a WeatherCity, or the cast throws ClassCastException.
        WeatherCity wcity = (WeatherCity) event.getSensorActionItem().getData();
        String human_city = wcity.getCity();
        System.out.println("일기예보: " + human_city);
        try {
            wtts.speakWeather(human_city, isWait);
        } catch (Exception ex) {
            Logger.getLogger(WeatherTts_ActionListener.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Printed even when speaking failed, because the exception is caught above.
        System.out.println("WeatherTTS ended");
    }

    public boolean hasStop() {
        return false;
    }

    public void stop() {
       
    }

    public Object getService(Class serviceType) {
        // Compares class identity exactly, so any other type, including a subtype, gets null.
        if(serviceType == WeatherTts.class){
            WeatherTts wtts = (WeatherTts)loader.getAgent(WeatherTts.class.getName());
            return wtts;
        }
        return null;
    }

}
