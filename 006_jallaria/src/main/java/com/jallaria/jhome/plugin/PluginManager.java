/*
 * Loads, initialises and holds the plugins found in the plugin directory, and offers them as
 * combo-menu entries. The constructor builds a JavaHomePluginClassLoader and instantiates every
 * class it reports for JHomePlugin. Each instance gets init with the shared context and is then
 * stored. The getters and getSubArgs read that stored list afterwards.
 */
package com.jallaria.jhome.plugin;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bellera.combomenu.ArgTypeCombo;
import org.bellera.combomenu.SubArg;
import org.bellera.jhome.JHomePlugin;
import org.bellera.jhome.PluginContext;

/**
 * Plugin Manager
 */
public class PluginManager implements ArgTypeCombo {
    
    /**
     * Static, and read only in the constructor, so it must be set before a PluginManager is built;
     * it then adds the fixed test plugin ahead of the scanned ones.
     */
    public static boolean debug = false;
    
    private JavaHomePluginClassLoader loader = null;
    private Vector<JHomePlugin> plugins = new Vector<JHomePlugin>();
    
    public static String name = "Plugin";
    
    public String toString() {
        return name;
    }
    
    public PluginManager(PluginContext context) {
        loader = new JavaHomePluginClassLoader(this.getClass().getClassLoader());
        try {
            if (debug) {
                System.out.println("-- PluginManager: debug: ");
                JHomePlugin p = (JHomePlugin)Class.forName("com.jallaria.plugintest.VoiceServoPlugin").newInstance();
                p.init(context);
                plugins.add(p);
            }
            
            Class c_list[] = loader.getClassesForType(JHomePlugin.class);
            for (int i = 0; i < c_list.length; i++) {
                Class c = c_list[i];
                // newInstance needs a public no-argument constructor on each plugin class.
                JHomePlugin p = (JHomePlugin)c.newInstance();
                System.out.println("PluginManager: " + p);                
                p.init(context);                
                plugins.add(p);                
            }
        } catch (Exception ex) {
            // One handler covers the whole loop. The first failing plugin is logged and the ones
            // after it are not loaded, while those already added stay.
            Logger.getLogger(PluginManager.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    public int getSize() {
        return plugins.size();
    }
    
    public JHomePlugin[] getJavaHomePlugins() {
        int size = plugins.size();
        JHomePlugin list[] = new JHomePlugin[size];
        for (int i = 0; i < size; i++) {
            list[i] = plugins.elementAt(i);
        }
        return list;
    }
    
    /**
     * Get by name ( class name )
     * @param className 
     */
    public JHomePlugin getJavaHomePlugin(String className) {
        // Returns the first plugin whose runtime class name equals className exactly, or null if
        // none match.
        int size = plugins.size();        
        for (int i = 0; i < size; i++) {
            JHomePlugin p = plugins.elementAt(i);
            String s = p.getClass().getName();
            if (s.equals(className)) {
                return p;
            }
        }
        return null;
    }
    
    public boolean hasSubArgs() {
        return plugins.size() > 0;
    }
    
    public SubArg[] getSubArgs() {
        JHomePlugin list[] = getJavaHomePlugins();
        int size = list.length;
        SubArg subArgs[] = new SubArg[size];
        for (int i = 0; i < size; i++) {
            // Each entry keeps only the plugin's class name, which getJavaHomePlugin can map back
            // to the instance.
            subArgs[i] = new PluginSubArg(list[i]);
        }
        return subArgs;
    }
    
}
