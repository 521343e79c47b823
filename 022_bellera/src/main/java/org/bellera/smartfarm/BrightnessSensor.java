/*
 * Base class for a brightness sensor: subclasses implement getBrightness, and fireBrightness fans
 * a reading out to registered listeners. The percent field starts at 0 and is not updated by code
 * in this class.
 */
package org.bellera.smartfarm;

import java.io.IOException;
import java.util.Vector;

import org.bellera.pin.DefaultPinName;

/**
 * 照度センサ
 *
 */
public abstract class BrightnessSensor extends DefaultPinName {
    
    protected float percent = 0;

    private Vector<BrightnessSensorListener> listeners = new Vector<>();

    public BrightnessSensor(String name, int serialId){
       super(serialId, name);
    }

    public void addBrightnessSensorListener(BrightnessSensorListener listener){
        listeners.add(listener);
    }

    public void removeBrightnessSensorListener(BrightnessSensorListener listener){
        listeners.remove(listener);
    }

    /**
     * 照度を取得する
     * @return 0-100%
     */
    public float getPercent(){
        return this.percent;
    }

    /**
     * Hands the same value to each listener in registration order and returns it unchanged, so a
     * reading can be passed through in one expression.
     */
    public float fireBrightness(float b){
        float v = b;

        for(BrightnessSensorListener listener: listeners){
            listener.sensored(b);
        }

        return v;

    }

    public abstract float getBrightness() throws IOException ;

}
