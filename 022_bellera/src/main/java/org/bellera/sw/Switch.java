/*
 * Declares an identified, named on/off device whose state queries and changes may throw.
 */
package org.bellera.sw;

public interface Switch 
{
	public int getId();
	public void on() throws Exception;
	public void off() throws Exception;
	public boolean isOn() throws Exception;
	public boolean isOff() throws Exception;
	
	public String getName();
	public void setName(String name);
}
