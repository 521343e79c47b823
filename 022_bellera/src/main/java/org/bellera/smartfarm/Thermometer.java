/*
 * Contract every temperature source implements: a reading plus timestamp support, last timestamp
 * and an outdoor flag on top of PinName.
 */
package org.bellera.smartfarm;

import org.bellera.pin.PinName;

/**
 * 温度計インターフェース
 *
 */
public interface Thermometer extends PinName {
	
	/**
	 * 温度を取得する
	 * @return 度数
	 * @throws Exception 
	 */
	public float getTemperature() throws Exception ;

    public boolean isTimestampSupport();
    
    public long getTimestamp();
    
    public boolean isOutdoor();

    public void setOutdoor(boolean isOutside);

}
