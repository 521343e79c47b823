/*
 * Declares host utilities: shutting the PC down, the OS name, checking a web server URL, finding
 * router, public, gateway and local IP addresses and the MAC address, and running a command line.
 */
package org.bellera.pcman;

import java.net.URL;

public interface PcMan {
	public void shutdownPc() throws Exception;
	public String getOsName();
	public boolean isLiveWebServer(URL url);
	public String getRouterIp() throws Exception;
	public String getOutPublicIp();
	public String getPublicIpOrGatewayIp() throws Exception;
	public String getLocalIp() throws Exception;
	public String getMacAddress() throws Exception;
	public void exec(String commandLineString) throws Exception;
}
