/*
 * Humidity sensor that also keeps a list of relays tied to it; this class only stores them and
 * never switches them.
 */
package org.bellera.smartfarm;

import java.util.Vector;

import org.bellera.relay.Relay;

public abstract class SoilHumiditySensor extends HumiditySensor {

    private Vector<Relay> relays = new Vector<>();

    public SoilHumiditySensor(String name, int pinNumber){
		super(name, pinNumber);
	}

	public boolean hasRelay(){
        return relays.size() > 0;
    }

    public void addRelay(Relay relay){
        relays.add(relay);
    }
    
    /**
     * Removes only the first matching entry if a relay was added twice.
     */
    public void removeRelay(Relay relay){
        relays.remove(relay);
    }

    public Relay[] getRelayArray(){
        return relays.toArray(new Relay[0]);
    }

}
