/*
 * Receives each brightness value passed to BrightnessSensor.fireBrightness.
 */
package org.bellera.smartfarm;

public interface BrightnessSensorListener {
    
    public void sensored(float brightness);

}
