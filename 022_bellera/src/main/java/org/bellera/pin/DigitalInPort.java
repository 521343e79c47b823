/*
 * A named pin read as a digital input, queried for an on or off state.
 */
package org.bellera.pin;

public interface DigitalInPort extends PinName{
	public boolean isOn() throws Exception;
	public boolean isOff() throws Exception;
}
