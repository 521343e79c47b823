/*
 * Combo-menu entry for one plugin that holds and shows only the plugin's class name and never
 * offers detail arguments.
 */
package com.jallaria.jhome.plugin;

import org.bellera.combomenu.SubArg;
import org.bellera.jhome.JHomePlugin;

/**
 * The Plugin combo sub arg which is plugin.
 */
public class PluginSubArg implements SubArg {
    
    private String pluginClassName = null;
    
    public PluginSubArg(JHomePlugin plugin) {
        // The name is read once here, and the plugin must not be null.
        this.pluginClassName = plugin.getClass().getName();
    }
    
    public String toString() {
        return pluginClassName;
    }
    
    public String getPluginClassName() {
        return pluginClassName;
    }
    
    public boolean hasDetailArgs() {
        return false;
    }
    
    public Object[] getDetailArgs() {
        return null;
    }
    
}
