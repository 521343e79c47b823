package org.bellera.smartfarm;

/**
 * Minimum/maximum settings of a PotentioSensor.
 */
public class MinMaxConfig {
}
