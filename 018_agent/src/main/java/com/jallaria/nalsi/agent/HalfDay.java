/*
 * Holds one half-day of weather as three strings (condition, temperature and rain ratio), filled
 * by the page parser and read back when a morning and an afternoon are merged into one forecast.
 */
package com.jallaria.nalsi.agent;

/**
 * 
 * 반나절단위 날씨 데이타를 표현하는 모델 클래스
 *
 */
public class HalfDay {
    private String condition;
    private String temperature;
    private String rainRatio;
    
    @Override
    public String toString() {
        // Fields are joined with single spaces, and a null field prints as "null".
        String text = condition + " " + temperature + " " + rainRatio;
        return text;
    }
    
    public HalfDay(String condition, String temperature, String rainRatio) {
        this.condition = condition;
        this.temperature = temperature;
        this.rainRatio = rainRatio;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getRainRatio() {
        return rainRatio;
    }

    public void setRainRatio(String rainRatio) {
        this.rainRatio = rainRatio;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
    
    
}
