/*
 * Serializable sub-argument that may carry an array of detail arguments.
 */
package org.bellera.combomenu;

import java.io.Serializable;

public interface SubArg extends Serializable {
	public boolean hasDetailArgs();
	public Object[] getDetailArgs();
	public String toString();
}
