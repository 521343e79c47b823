/*
 * Tells a fixed set of SSO servers about the server list and about newly created sign-on items.
 * The constructor keeps the given server infos in order without repeats; registerServerList sends
 * every server the whole list, and recreateSession creates a fresh SsoItem and sends its bytes to
 * every server. Each message opens its own socket, writes a four-byte header ending in an
 * operation byte, then a payload, flushes, and reads one reply byte before closing.
 */
package com.jallaria.server.sso.client;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Vector;

public class SsoClient {

    public static boolean debug = false;
    SsoServerInfo[] infos = null;

    public SsoClient(SsoServerInfo[] sessionInfos) throws UnknownHostException, IOException, ConnectException {
        // With no servers, infos stays null, and recreateSession then returns its item without any
        // network traffic.
        if (sessionInfos == null || sessionInfos.length == 0) {
            return;
        }
        Vector v = new Vector();
        // An entry is kept only if Vector.contains does not already report it, and the first
        // occurrence keeps its position.
        for (int i = 0; i < sessionInfos.length; i++) {
            SsoServerInfo info = sessionInfos[i];
            boolean contains = v.contains(info);
            if (!contains) {
                v.addElement(info);
            }
        }
        int size = v.size();
        infos = new SsoServerInfo[size];
        for (int i = 0; i < size; i++) {
            infos[i] = (SsoServerInfo) v.elementAt(i);
        }
    }

    /**
     * Payload: one count byte, then for each server a length byte and its host bytes, then a
     * length byte and the port as decimal text, e.g. port 8080 becomes 04 followed by "8080".
     * OutputStream.write(int) keeps only the low eight bits, so counts and lengths must stay below
     * 256.
     */
    void registerServerList() throws IOException {
        if (debug) {
            System.out.println("RD - SessionClient: registerServerList: size=" + infos.length);
        }
        int size = infos.length;
        for (int i = 0; i < size; i++) {
            SsoServerInfo info = infos[i];
            String server = info.getServer();
            int port = info.getPort();
            Socket soc = null;
            try {
                soc = new Socket(server, port);
                BufferedOutputStream out = new BufferedOutputStream(
                        soc.getOutputStream());
                BufferedInputStream in = new BufferedInputStream(
                        soc.getInputStream());
                out.write(0x58);
                out.write(0x01);
                out.write(0x01);
                out.write(0x01);//register
                out.write(size);
                for (int j = 0; j < size; j++) {
                    SsoServerInfo listinfo = infos[j];
                    String serverIp = listinfo.getServer();
                    int serverPort = listinfo.getPort();
                    byte[] buf = serverIp.getBytes();
                    out.write(buf.length);
                    out.write(buf);
                    buf = String.valueOf(serverPort).getBytes();
                    out.write(buf.length);
                    out.write(buf);
                }
                out.flush();
                in.read();//end code
                in.close();
                out.close();
            } catch (Exception e) {
                // The first failing server aborts the whole registration; later servers are not
                // contacted, and the original exception survives only as message text.
                throw new IOException(e.toString());
            } finally {
                if (soc != null) {
                    try {
                        soc.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public SsoItem recreateSession() throws UnknownHostException, IOException {
        // Uses the local host's own address as the client IP.
        String local_ip = InetAddress.getLocalHost().getHostAddress();
        return recreateSession(local_ip);
    }

    public SsoItem recreateSession(String clientIp) throws UnknownHostException, IOException {
        SsoItem item = new SsoItem(clientIp);
        if (debug) {
            System.out.println("recreateSession: clientIp=" + clientIp);
        }
        if (infos == null) {
            System.out.println("recreateSession: ssoServerInfos is null");
            return item;
        }
        // The item is encoded once and the same bytes go to every server, prefixed by a single
        // length byte.
        byte[] itemdata = item.getNetworkDataBytes();
        int size = infos.length;
        for (int i = 0; i < size; i++) {
            SsoServerInfo info = infos[i];
            String server = info.getServer();
            int port = info.getPort();
            Socket soc = null;
            try {
                soc = new Socket(server, port);
                BufferedOutputStream out = new BufferedOutputStream(
                        soc.getOutputStream());
                BufferedInputStream in = new BufferedInputStream(
                        soc.getInputStream());
                out.write(0x58);
                out.write(0x01);
                out.write(0x01);
                out.write(0x02);//recreate
                out.write(itemdata.length);
                out.write(itemdata);
                out.flush();
                in.read();//end code
                in.close();
                out.close();
            } catch (Exception e) {
                // Errors are only logged, so the item is returned even if no server received it.
                System.out.println("SsoClient: recreateSession error: ip=" + server + ",port=" + port + ": " + e);
            } finally {
                if (soc != null) {
                    try {
                        soc.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        return item;
    }

    public static void main(String[] arg) throws Exception {
        SsoServerInfo[] infos = new SsoServerInfo[1];
        infos[0] = new SsoServerInfo("localhost", 80);
        SsoClient c = new SsoClient(infos);
        c.recreateSession();
    }
}
