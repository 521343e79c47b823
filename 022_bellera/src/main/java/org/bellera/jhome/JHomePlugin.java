/*
 * Base for plugins whose init, web and sensor hooks are no-ops by default, with doWeb returning an
 * empty string.
 */
package org.bellera.jhome;

import org.bellera.event.CydalorActionEvent;

public abstract class JHomePlugin {
	
    public void init(PluginContext c) {
    }

    public String doWeb(PluginContext c, String script) {
        return "";
    }

    public void sensorPerformed(PluginContext c, CydalorActionEvent evt) {
    }

}
