/*
 * Contract for one water system identified by getId: irrigation, water-film and pump-shutdown
 * actions, auto and valve mode flags, relay presence checks and an optional air thermometer.
 */
package org.bellera.smartfarm;

public interface WaterSystem {

  void doIrrigationAction() throws Exception;

  void doShutdownPumpSystemAction() throws Exception;

  void doWaterFilmAction() throws Exception;

  Thermometer getAirThermometer();

  int getId();

  boolean hasAirThermometer();

  boolean hasIrrigationValveRelay();

  boolean hasPumpRelay();

  boolean hasWaterFilmValveRelay();

  boolean isWaterFilmAutoMode();

  boolean isIrrigationAutoMode();

  boolean isIrrigationValveMode();

  boolean isWaterFilmValveMode();

  void setAirThermometer(Thermometer airThermometer);

  /**
   * Takes one boolean applied to all valves and, like the action methods, may throw.
   */
  void setAllValveState(boolean openOrClose) throws Exception;

  void setWaterFilmAutoMode(boolean isAuto);

  void setIrrigationAutoMode(boolean isAuto);

  void setWaterFilmValveMode(boolean isOn) throws Exception;

}
