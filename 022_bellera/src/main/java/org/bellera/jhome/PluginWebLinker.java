package org.bellera.jhome;

import java.util.LinkedHashMap;

/**
 * Links the web pages of JHome plugins by name (JHomeIndexServlet lists them, cmd=plugin runs one).
 */
public class PluginWebLinker {

	private LinkedHashMap<String, JHomePlugin> plugins = new LinkedHashMap<String, JHomePlugin>();

	public boolean hasWebLinks() {
		return plugins.size() > 0;
	}

	public String[] getNames() {
		return plugins.keySet().toArray(new String[0]);
	}

	public JHomePlugin getPlugin(String name) {
		return plugins.get(name);
	}
}
