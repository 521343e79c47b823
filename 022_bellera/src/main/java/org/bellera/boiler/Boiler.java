/*
 * Declares control of a boiler: set an id and password, read its BoilerStatus, and press the heat,
 * shower, outdoor, up and down buttons; each of these calls may throw IOException.
 */
package org.bellera.boiler;

import java.io.IOException;

public interface Boiler {
	public void setId(String id);
	public String getId();
	public void setPassword(String pw);
	public void setIdPassword(String id, String pw);
	public BoilerStatus getStatus() throws IOException;
	public void doButtonHeat() throws IOException;
	public void doButtonShower() throws IOException;
	public void doButtonOutdoor() throws IOException;
	public void doButtonUp() throws IOException;
	public void doButtonDown() throws IOException;
}
