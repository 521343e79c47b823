/*
 * Routes a sensor action to a plugin. The event's data names a plugin class, the plugin manager
 * resolves that name to a plugin, and the plugin handles the event with the shared plugin context.
 * Nothing is kept between events, so stop does nothing.
 */
package com.jallaria.jhome.action_combo;

import com.jallaria.jhome.plugin.PluginManager;
import com.jallaria.jhome.plugin.PluginSubArg;

import org.bellera.event.SensorActionItem;
import org.bellera.event.CydalorActionEvent;
import org.bellera.event.CydalorActionListener;
import org.bellera.jhome.JHomePlugin;
import org.bellera.jhome.PluginContext;

public class Plugin_ActionListener implements CydalorActionListener {

    private PluginContext context = null;
    private PluginManager pluginManager = null;

    public Plugin_ActionListener(PluginContext context, PluginManager pluginManager) {
        this.context = context;
        this.pluginManager = pluginManager;

    }
    public static String name = "Plugin";

    public String getName() {
        return name;
    }

    public void sensorPerformed(CydalorActionEvent event) {
        sensorPerformed(event, false);
    }

    public void sensorPerformed(CydalorActionEvent event, boolean isWait) {
        SensorActionItem actionItem = event.getSensorActionItem();
        Object obj = actionItem.getData();
        System.out.println("Plugin_ActionListener: obj=" + obj);
        // The data must be a PluginSubArg, or the cast throws ClassCastException. Nothing in this
        // method is caught, so such errors reach the caller.
        PluginSubArg subArg = (PluginSubArg) obj;
        String className = subArg.getPluginClassName();
        JHomePlugin plugin = pluginManager.getJavaHomePlugin(className);
        // isWait is not passed to the plugin.
        plugin.sensorPerformed(context, event);
    }

    public boolean hasStop() {
        return false;
    }

    public void stop() {
    }

    public Object getService(Class serviceType) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
