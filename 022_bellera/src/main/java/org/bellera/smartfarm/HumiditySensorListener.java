/*
 * Receives each humidity value passed to HumiditySensor.fireHumidity.
 */
package org.bellera.smartfarm;

/**
 * 湿度センサリスナーインターフェース
 * 
 */
public  interface HumiditySensorListener {
	
	public void sensored(float hum);
	
}
