package org.bellera.remocon;

/**
 * キャリア社製エアコン用リモコン
 *
 */
public interface CarrierRemocon extends IrAirconRemocon {
	
}
