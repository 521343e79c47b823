/*
 * Implements UspaceServerContext by forwarding configuration queries to a ServerConfig, and
 * servlet path bindings and class-monitor listeners to a ServletEngineManager. Both are supplied
 * at construction, and the context itself holds no other state.
 */
package com.jallaria.uservletgate.server;

import com.jallaria.uservlet.server.ClassesMonitorListener;
import com.jallaria.uservlet.server.UspaceServerContext;

import java.io.File;
import java.net.InetAddress;

import javax.servlet.http.HttpServlet;
import javax.swing.JOptionPane;

public class JallariaUspaceServerContext implements UspaceServerContext {
	
	private ServerConfig serverConfig = null;
	private ServletEngineManager masManager = null;
	
	public JallariaUspaceServerContext(
			ServerConfig serverConfig,
			ServletEngineManager masManager) {
		this.serverConfig = serverConfig;
		this.masManager = masManager;
	}

	public File getConfigFile() {
		return serverConfig.getConfigFile();
	}
	
	public String getLookupHost() {
		return serverConfig.getLookupHost();
	}
	
	public boolean hasLookupHost() {
		return serverConfig.hasLookupHost();
	}
	
	public String getLookupHostKey() {
		return serverConfig.getLookupHostKey();
	}

	public File getUspaceJarFolder() {
		// The folder is relative to the working directory and is created if absent. A missing
		// uspace-dl.jar only raises a modal Swing dialog that blocks until dismissed; the folder
		// is returned either way.
		File dir = new File("./uspacejar/");
		if (dir.exists() == false) {
			dir.mkdir();
		}
		File uspacejar = new File(dir, "uspace-dl.jar");
		if (uspacejar.exists() == false) {
			JOptionPane.showMessageDialog(null, "Error: put the file : "+uspacejar.getAbsolutePath());
		}
		return dir;
	}

	public int getServerPort() {
		return serverConfig.getServerPort();
	}
	
	public String getServerHost() throws Exception {
		// The host comes from resolving the local machine, not from ServerConfig; a resolution
		// failure propagates as an exception.
		return InetAddress.getLocalHost().getHostAddress();
	}

	public void addPathBinding(String path, HttpServlet httpServlet) {
		masManager.addPathBinding(path, httpServlet);
	}
	
	public void addPathBindingWithStart(String path, HttpServlet httpServlet) {
		masManager.addPathBindingWithStart(path, httpServlet);
	}


	public void addClassesMonitorListener(ClassesMonitorListener listener) {
		masManager.addClassesMonitorListener(listener);
	}

	public void removeClassesMonitorListener(ClassesMonitorListener listener) {
		masManager.removeClassesMonitorListener(listener);
	}


	
}
