/*
 * Combo entry that reports whether it has SubArg children and returns them.
 */
package org.bellera.combomenu;

public interface ArgTypeCombo {

	public boolean hasSubArgs();
	public SubArg[] getSubArgs();
}
