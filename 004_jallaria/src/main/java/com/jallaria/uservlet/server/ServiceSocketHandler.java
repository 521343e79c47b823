/*
 * Contract for a pluggable service: set up with a server context, it answers socket requests by
 * URI over data streams until destroyed.
 */
package com.jallaria.uservlet.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public interface ServiceSocketHandler {

    void init(UspaceServerContext context) throws Exception;

    void destroy();

    void doSocket(String uri, DataInputStream in, DataOutputStream out) throws Exception;

    Object getService() throws Exception;
}
