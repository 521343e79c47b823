/*
 * Declares one callback, cdsSignal, which receives a CdSValue.
 */
package com.jallaria.sensorbar.test;

import com.jallaria.sensorbar.CdSValue;

public interface CdSMonitoringListener {
    public void cdsSignal(CdSValue v);
}
