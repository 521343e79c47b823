/*
 * Supplies the shared state behind Thermometer as plain fields: an outdoor flag, a
 * timestamp-support flag and the last timestamp. Subclasses provide the actual temperature
 * reading.
 */
package org.bellera.smartfarm;

import org.bellera.pin.DefaultPinName;

public abstract class AbstractThermometer extends DefaultPinName implements Thermometer {
   

    private boolean isOutdoor = false;
    private boolean isTimestampSupport = false;

    /**
     * Stays 0 until setTimestamp is called, and nothing here updates it when getTemperature runs.
     */
    private long lastTimestamp = 0;
    
    

    public AbstractThermometer(String name, int serialId){
        super(serialId, name);
    }

    public boolean isOutdoor(){
        return isOutdoor;
    }

    public void setTimestamp(long time){
        lastTimestamp =time;
    }

    public long getTimestamp(){
        return lastTimestamp;
    }

    public boolean isTimestampSupport(){
        return this.isTimestampSupport;
    }
    public void setTimestampSupport(boolean support){
        this.isTimestampSupport = support;
    }

    public void setOutdoor(boolean isOutdoor){
        this.isOutdoor = isOutdoor;
    }

    public abstract float getTemperature() throws Exception;

}
