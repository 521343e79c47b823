/*
 * Callback contract for swing sensor events, with one handler each for swing, entry, exit and stay
 * on either side, plus a stay on both sides.
 */
package org.bellera.irswing;

public interface IrSwingListener {

	public void rightSwung(IrSwingEvent evt);
	public void leftSwung(IrSwingEvent evt);

	public void leftEntered(IrSwingEvent evt);
	public void rightEntered(IrSwingEvent evt);
	public void leftExited(IrSwingEvent evt);
	public void rightExited(IrSwingEvent evt);

	public void leftStay(IrSwingEvent evt);
	public void rightStay(IrSwingEvent evt);
	public void allStay(IrSwingEvent evt);

}
