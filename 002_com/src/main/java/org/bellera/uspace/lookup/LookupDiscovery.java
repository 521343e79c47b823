/*
 * Resolves the lookup server address and builds codebase URLs and a LookupService for it. Host and
 * port start as lookup.example and 9090. Each constructor sets whichever of the two it receives as
 * arguments and takes the other from the lookupip or lookupport system property when that property
 * is non-blank.
 */
package org.bellera.uspace.lookup;

import com.jallaria.uspaceproxy.LookupProxy;

import java.io.File;
import java.io.Serializable;

/**
 * This class is used to find lookup service. <br>
 * LookupService is used to register or lookup a service.<br>
 */
public class LookupDiscovery implements Serializable {

    private static long serialVersionUID = 1L;
    public static boolean debug = false;
    private String host = "lookup.example";
    private int port = 9090;

    public String getInterfaceCodebase() {
        return "http://" + host + ":" + port + "/interfaces/";
    }

    public String getLookupHost() {
        return host;
    }

    public int getLookupPort() {
        return port;
    }

    public LookupDiscovery() {
        String host_string = System.getProperty("lookupip");
        if (host_string != null && !host_string.trim().equals("")) {
            host = host_string;
        }
        String port_string = System.getProperty("lookupport");
        if (port_string != null && !port_string.trim().equals("")) {
            // A non-numeric lookupport makes parseInt throw NumberFormatException, so construction
            // fails.
            port = Integer.parseInt(port_string);
        }
        setInterfaceCodebaseHome();
    }

    /**
     * The port argument takes precedence, but the host still comes from lookupip when that
     * property is set.
     */
    public LookupDiscovery(int port) {
        String host_string = System.getProperty("lookupip");
        if (host_string != null && !host_string.trim().equals("")) {
            host = host_string;
        }
        this.port = port;
        setInterfaceCodebaseHome();
    }

    public LookupDiscovery(String host) {
        this.host = host;
        String port_string = System.getProperty("lookupport");
        if (port_string != null && !port_string.trim().equals("")) {
            port = Integer.parseInt(port_string);
        }
        setInterfaceCodebaseHome();
    }

    public LookupDiscovery(String host, int port) {
        this.host = host;
        this.port = port;
        setInterfaceCodebaseHome();
    }

    void setInterfaceCodebaseHome() {
    }

    /** get the codebase of the agent */
    public String getAgentCodebase(Object service) {
        String codebase = "http://" + host + ":" + port +
                "/uspace-dl/" + service.getClass().getName() + ".jar/" + service.getClass().getName() + ".jar";
        return codebase;
    }

    public LookupService getLookupService() throws Exception {
        return getLookupService("", "");
    }

    public LookupService getLookupService(String id, String password) throws Exception {
        /** only returns a local LookupService if ./ser directory exists. */
        File dir = new File("./ser");
        // Both branches yield a LookupProxy. When ./ser exists it is built reflectively through
        // its no-argument constructor, without host or port, and reflection failures propagate as
        // exceptions. Otherwise it is given the resolved host and port.
        if (dir.exists()) {
            System.out.println("LookupDiscovery: returns a local LookupService.");
            LookupService service = null;
            Class c = Class.forName("com.jallaria.uspaceproxy.LookupProxy");
            service = (LookupService)c.newInstance();
            return service;
        } else {
            return new LookupProxy(host, port);
        }
    }
}
