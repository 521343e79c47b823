/*
 * Marker interface with no methods, accepted by SmartFarm.setLooper.
 */
package org.bellera.smartfarm;

public interface SmartFarmLooper {

}
