/*
 * Declares a power control with an on/off setter and a toggle query.
 */
package org.bellera.remocon;

import java.io.IOException;

public interface IrRemocon
{
	public boolean isTogglePower() throws IOException;
	
	public void setPower(boolean b) throws IOException;
}
