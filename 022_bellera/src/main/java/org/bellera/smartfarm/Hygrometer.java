/*
 * Humidity-reading contract with the same timestamp and outdoor members as Thermometer.
 */
package org.bellera.smartfarm;

import org.bellera.pin.PinName;

public interface Hygrometer extends PinName {

    public float getHumidity() throws Exception ;

    public boolean isTimestampSupport();
    
    public long getTimestamp();
    
    public boolean isOutdoor();

    public void setOutdoor(boolean isOutside);

}
