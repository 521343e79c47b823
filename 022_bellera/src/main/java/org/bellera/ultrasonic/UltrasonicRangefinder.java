/*
 * Declares a rangefinder that is started and stopped, takes listeners, answers a direct sensor
 * value query and has an automatic trigger interval.
 */
package org.bellera.ultrasonic;

import org.bellera.rangefinder.RangefinderListener;

public interface UltrasonicRangefinder 
{
  public void addRangefinderListener(RangefinderListener l);
  public void removeRangefinderListener(RangefinderListener l);
  public void start() throws Exception;
  public void stop() throws Exception; 
  public int getSensorValue() throws Exception;
  public void setAutoTriggerIntervalTime(long autoTriggerIntervalTime);
}
