/*
 * Declares how a device boot is scheduled, either after a delay in milliseconds or at an HHmmss
 * time on chosen weekdays. It also covers a boot flag, a target MAC address, a clearAll reset, and
 * the IP sharer name, password and optional port.
 */
package org.bellera.bootme;

public interface BootMeService {

	public void bootMeInTime (long inTimeMs) throws Exception;
	
	public void setBootFlag (boolean isOn) throws Exception;
	
	public boolean getBootFlag () throws Exception;
	
	public boolean haveBootTimes() throws Exception;
	
	public String getMacAddress() throws Exception;
	
	public void setMacAddress(String mac);
	
	public void clearAll() throws Exception;
	// timeHHmmss : ex)"082059"
	public void bootMeInTime (
			String timeHHmmss,
			boolean bSun, boolean bMon, boolean bTue, boolean bWed, boolean bThu,
			boolean bFri, boolean bSat)
	throws Exception;
	
	public void setIpSharerInfo(String ipSharerName, String ipSharerPassowed);
	
	public void setIpSharerInfo(String ipSharerName, String ipSharerPassowed, int ipSharerPort);
	
}
