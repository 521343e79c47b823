/*
 * Base class for humidity sensors: subclasses implement getHumidity, documented as 0-100 percent,
 * and call fireHumidity to notify listeners, which are kept in a Vector and can be listed as a new
 * array.
 */
package org.bellera.smartfarm;

import java.util.Vector;

import org.bellera.pin.DefaultPinName;

public abstract class HumiditySensor extends DefaultPinName {
	
    private Vector<HumiditySensorListener> listeners = new Vector<>();
    
    protected float percent = 0;

    /**
     * Arguments reach the DefaultPinName constructor in (pinNumber, name) order.
     */
    public HumiditySensor(String name,int pinNumber){
        super(pinNumber, name);
    }

    /**
     * 
     * @return 0-100 %
     * @throws Exception
     */
    public abstract float getHumidity() throws Exception;

    public void addHumiditySensorListener(HumiditySensorListener listener){
        listeners.add(listener);
    }

    public void removeHumiditySensorListener(HumiditySensorListener listener){
        listeners.remove(listener);
    }

    public boolean hasHumiditySensorListeners(){
        return listeners.size() > 0;
    }

    public int getHumiditySensorListenerCount(){
        return listeners.size();
    }

    public HumiditySensorListener[] getHumiditySensorListeners(){
        return listeners.toArray(new HumiditySensorListener[0]);
    }

    /**
     * Listeners run in registration order on the caller's thread; adding or removing one from
     * inside sensored makes the iterator throw ConcurrentModificationException.
     */
    protected void fireHumidity(float hum){
        for(HumiditySensorListener listener : listeners){
            listener.sensored(hum);
		}
	}

}
