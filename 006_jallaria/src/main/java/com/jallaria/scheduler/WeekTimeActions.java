/*
 * Serializable pairing of one WeekTime with a list of SensorActionItems. The constructor seeds the
 * list with one item, and callers add or remove more.
 */
package com.jallaria.scheduler;

import java.io.Serializable;
import java.util.Vector;

import org.bellera.event.SensorActionItem;
import org.bellera.schedule.WeekTime;

/**
 * Schedule (WeekTime) to SensorActionItem(s) data model.
 */
public class WeekTimeActions implements Serializable {
	
    private WeekTime weekTime = null;
    /**
     * For serialization to succeed, every stored item and the WeekTime must be serializable too.
     */
    private Vector<SensorActionItem> sensorActionItems = new Vector<SensorActionItem>();
    
    public WeekTimeActions(WeekTime weekTime, SensorActionItem item) {
        this.weekTime = weekTime;
        sensorActionItems.add(item);
    }
    
    public int getActionCount() {
        return sensorActionItems.size();
    }
    
    public void addSensorActionItem(SensorActionItem item) {
        sensorActionItems.add(item);
    }
    
    public void removeSensorActionItem(SensorActionItem item) {
        sensorActionItems.remove(item);
    }
    
    public SensorActionItem[] getSensorActionItems() {
        // Returns a fresh array, so changing it does not touch the stored list.
        return sensorActionItems.toArray(new SensorActionItem[0]);
    }
}
