/*
 * Context a server gives its service handlers: the uspace jar folder, port, host, config file and
 * lookup host settings, servlet binding by path, and class-monitor listener registration.
 */
package com.jallaria.uservlet.server;

import java.io.File;

import javax.servlet.http.HttpServlet;

public interface UspaceServerContext {
    File getUspaceJarFolder();

    int getServerPort();

    String getServerHost() throws Exception;

    void addPathBinding(String path, HttpServlet socket);

    void addPathBindingWithStart(String path, HttpServlet service);

    void addClassesMonitorListener(ClassesMonitorListener listener);

    void removeClassesMonitorListener(ClassesMonitorListener listener);

    File getConfigFile();

    String getLookupHost();

    boolean hasLookupHost();

    String getLookupHostKey();
}
