/*
 * Answers questions about the local machine with standard JDK calls: system properties for the OS
 * name and the shutdown command, an HTTP connection for the web-server probe, /proc/net/route for
 * the gateway, and InetAddress and NetworkInterface for the local address and MAC. Commands run
 * through exec, which blocks until the process ends.
 */
package com.jallaria.pcman;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;

import org.bellera.pcman.PcMan;

/**
 * This PC: its addresses, and commands run on it (the power-off command is the setting
 * pcman.shutdown, by default the system's own).
 */
public class PcManAgent implements PcMan {

    public void shutdownPc() throws Exception {
        String windows = "shutdown -s -f -t 0";
        // The pcman.shutdown property wins when it is set; otherwise an os.name starting with
        // "Windows" picks the Windows form, and any other name picks "shutdown -h now".
        exec(System.getProperty("pcman.shutdown", getOsName().startsWith("Windows") ? windows : "shutdown -h now"));
    }

    public String getOsName() {
        return System.getProperty("os.name");
    }

    public boolean isLiveWebServer(URL url) {
        try {
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(3000);
            // Any HTTP status counts as live, 404 or 500 included; false comes only when the
            // connection or the request throws, for example after the 3000 ms connect timeout.
            return con.getResponseCode() > 0;
        } catch (Exception ex) {
            return false;
        }
    }

    /** the default gateway (Linux: /proc/net/route) */
    public String getRouterIp() throws Exception {
        BufferedReader in = new BufferedReader(new FileReader("/proc/net/route"));
        try {
            for (String s; (s = in.readLine()) != null;) {
                // Columns are Iface, Destination and Gateway. The header line has "Destination" in
                // column 1, so it never matches.
                String[] f = s.trim().split("\\s+");
                if (f.length > 2 && f[1].equals("00000000")) {
                    // The gateway is little-endian hex, lowest byte first: for example "0101A8C0"
                    // is 0x0101A8C0, and masking out each byte gives 192, 168, 1, 1, that is
                    // 192.168.1.1.
                    long g = Long.parseLong(f[2], 16);
                    return (g & 0xff) + "." + (g >> 8 & 0xff) + "." + (g >> 16 & 0xff) + "." + (g >> 24 & 0xff);
                }
            }
        } finally {
            in.close();
        }
        // Returned when there is no default route (destination 00000000) in the table.
        return null;
    }

    /** no outside service is asked here */
    public String getOutPublicIp() {
        return null;
    }

    public String getPublicIpOrGatewayIp() throws Exception {
        String ip = getOutPublicIp();
        // getOutPublicIp here always returns null, so this always falls through to the router
        // address.
        return ip != null ? ip : getRouterIp();
    }

    public String getLocalIp() throws Exception {
        return InetAddress.getLocalHost().getHostAddress();
    }

    public String getMacAddress() throws Exception {
        NetworkInterface ni = NetworkInterface.getByInetAddress(InetAddress.getLocalHost());
        byte[] mac = ni == null ? null : ni.getHardwareAddress();
        if (mac == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < mac.length; i++) {
            // %X on a byte prints it unsigned within 8 bits, so bytes 0x00, 0x1A and 0xFF give
            // "00-1A-FF".
            sb.append(String.format(i == 0 ? "%02X" : "-%02X", mac[i]));
        }
        return sb.toString();
    }

    public void exec(String commandLineString) throws Exception {
        Process p = Runtime.getRuntime().exec(commandLineString);
        // Runtime.exec splits the string on whitespace, with no shell quoting. waitFor blocks
        // until the command ends, and its exit code is not checked.
        p.waitFor();
    }
}
