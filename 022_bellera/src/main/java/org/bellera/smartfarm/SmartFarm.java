/*
 * Describes one farm as a registry of its devices: roll-up motors looked up by name or pin number,
 * thermometers, single blast, brightness, rain, outdoor-temperature, soil humidity and soil
 * temperature sensors, humidity sensors, relays by pin and digital input ports. Most optional
 * devices come as a has/get pair, and farm-wide time-percent and auto-control modes sit alongside
 * them.
 */
package org.bellera.smartfarm;

import java.util.Vector;

import org.bellera.pin.DigitalInPort;
import org.bellera.relay.Relay;

public interface SmartFarm {
	
	/**
	 * Attaches a SmartFarmLooper, an interface with no methods.
	 */
	public void setLooper(SmartFarmLooper looper);

	public String getName();
	
	public int getRollUpMotorCount();
	
	public boolean hasRollUpMotors();
	
	public void addRollUpMotor(RollUpMotor rollUpMotor);
	
	public RollUpMotor[] getRollUpMotors();
	
	public RollUpMotor getRollUpMotor(String name);
	
	public RollUpMotor getRollUpMotor(int pinNumber);

	public void addThermometer(Thermometer thermometer);
	
	public Thermometer[] getThermometers();

    public boolean hasThermometers();

    public boolean hasBlastSensor();

    public BlastSensor getBlastSensor();

    public boolean hasBrightnessSensor();

    public BrightnessSensor getBrightnessSensor();

    public boolean hasRainSensor();

    public RainSensor getRainSensor();

    public boolean hasOutdoorThermometer();

    public Thermometer getOutdoorThermometer();

    public boolean hasHumiditySensors();

    public HumiditySensor[] getHumiditySensors();

    public boolean hasSoilHumiditySensor();

    public SoilHumiditySensor getSoilHumiditySensor();

    public boolean hasSoilTemperatureSensor();
    
    public Thermometer getSoilTemperatureSensor();

    public boolean hasRelays();

    public Relay getRelay(int pinNumber);

    /**
     * Has no matching getter in this interface.
     */
    public boolean hasI2C();    

    public boolean isTimePercentMode();

    public void doTimePercent(int percent) throws Exception ;

    public boolean isAutoControlMode();

    public void setAutoControlMode(boolean on);

    public boolean hasDigitalInPorts();

    public Vector<DigitalInPort> getDigitalInPorts();

}
