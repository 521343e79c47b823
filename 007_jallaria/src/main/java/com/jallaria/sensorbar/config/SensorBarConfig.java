/*
 * Holds the serial port name and speed settings. Getters read through the ConfigService, setters
 * stage values in a local Properties object, and save() passes that object to the service.
 */
package com.jallaria.sensorbar.config;

import java.io.IOException;
import java.util.Properties;

import org.bellera.configservice.ConfigService;

public class SensorBarConfig {

	private Properties p = new Properties();
	private ConfigService config;
	public SensorBarConfig(ConfigService config) {
		this.config = config;
	}
	
	/**
	 * Replaces any staged port and speed with the service's current values before returning the
	 * same shared Properties object.
	 */
	public Properties getProperties() throws IOException {
		p.put("serial.port",getComPort());
		p.put("serial.bps",String.valueOf(getComBps()));
		return p;
	}
	
	public void setComPort(String name) {
		p.put("serial.port",name);
	}
	public void setBps(int bps) {
		p.put("serial.bps", bps);
	}
	
	public void save() throws IOException {
		config.saveConfig(p);
	}
	
	public void load() throws IOException {
		config.loadConfig();
	}
	public String getComPort() {
		return config.getProperty("serial.port");
	}
	
	public int getComBps() {
		return config.getInt("serial.bps");
	}
}
