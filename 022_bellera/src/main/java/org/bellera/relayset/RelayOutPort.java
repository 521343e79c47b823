/*
 * One output of a relay set, identified by a serial id and optionally named, whose boolean state
 * can be read and written.
 */
package org.bellera.relayset;

public interface RelayOutPort {
	public boolean hasName();
	public String getName();
	public void setName(String name);
	public int getSerialId();
	public boolean getState() throws Exception;
	public void setState(boolean state) throws Exception;
}
