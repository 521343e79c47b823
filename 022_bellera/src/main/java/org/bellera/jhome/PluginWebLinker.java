package org.bellera.jhome;

import java.util.LinkedHashMap;

/**
 * Links the web pages of JHome plugins by name (JHomeIndexServlet lists them, cmd=plugin runs one).
 */
public class PluginWebLinker {

	private LinkedHashMap<String, JHomePlugin> plugins = new LinkedHashMap<String, JHomePlugin>();

	/** a plugin links a page of its own by name (in its init) */
	public void addWebLink(String name, JHomePlugin plugin) {
		plugins.put(name, plugin);
	}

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
