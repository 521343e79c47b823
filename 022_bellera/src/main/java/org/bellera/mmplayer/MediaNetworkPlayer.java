/*
 * Extends the list player with an IP and port, set as a pair or as an IpPort, and a Swing control
 * panel.
 */
package org.bellera.mmplayer;

import javax.swing.JPanel;

import org.bellera.net.IpPort;

public interface MediaNetworkPlayer extends MediaListPlayer {
	public void setIpPort(String ip, int port);
	public IpPort getIpPort();
	public void setIpPort(IpPort port);
	public String getIp();
	public int getPort();
	public JPanel getControlPanel();
}
