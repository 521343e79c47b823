/*
 * A configuration panel whose subclasses supply a port name and bps value.
 */
package org.bellera.serialport;

import org.bellera.configservice.JConfigPanel;

public abstract class SerialPortConfigPanel extends JConfigPanel {

	public abstract String getComPortName();

	public abstract int getBps();
}
