/*
 * Contract for a networked device reached by IP and port, with password login, fetching HTML at a
 * path, and Wake On LAN by MAC.
 */
package org.bellera.ipsharer;

public interface IpSharer {
	public void setIpPort(String ip, int port);

	public String getIp();

	public int getPort();

	public void login(String id, String password) throws Exception;

	public void login(String password) throws Exception;

	public String getHtml(String path) throws Exception;

    /**
     * Wake On LAN (WOL)
     * @param mac
     * @throws Exception
     */
    public void wakeOnLan(String mac) throws Exception;


}
