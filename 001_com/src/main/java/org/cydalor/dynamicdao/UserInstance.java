/*
 * Read-only view of a value's named variables and its source class.
 */
package org.cydalor.dynamicdao;

public interface UserInstance {
	boolean isPrimitive();
	Class getOriginalUserClass();
	Object getValue(String variableName);
	String[] getVariableNames();
	int getVariableCount();
	boolean hasVariable();
}
