package org.bellera.uspace.lookup;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * AgentLoader loads agent objects by type name from the lookup service
 * in a background thread.
 */
public class AgentLoader extends Thread {

    /** print of log*/
    public static boolean debug = false;
    /**
     * Set by loadAgent before start(); run reads it once, and null means nothing is loaded.
     */
    private String[] types = null;
    private UspaceDiscovery discovery = new UspaceDiscovery();
    private LookupService lookup = null;
    /**
     * Hashtable rejects null values, so a lookup returning null throws inside run and is logged,
     * leaving that type unloaded.
     */
    private Hashtable<String, Object> hash = new Hashtable<String, Object> ();
    /**
     * Becomes true once run has gone through every type; getAgent uses it to stop waiting.
     */
    private boolean loaded = false;

    public AgentLoader() throws Exception {
        lookup = discovery.getLookupService();
    }

    /**
     * Set an agent by a type name of the agent.
     *
     * @param type Set a type name of an agent
     * @param agent Set a agent to load
     */
    public void setAgent(String type, Object agent) {
        hash.put(type, agent);
    }

    /**
     * Set the types of agents to load from the Lookup Service.
     *
     * @param types An array of type names of the agents to load
     */
    public void loadAgent(String[] types) {
        this.types = types;
    }

    /**
     * Get an agent object which is loaded.
     *
     * @param type A type name of the java object to load
     * @return If java object is loaded, then the java object is returned.
     */
    public synchronized Object getAgent(String type) {
        // Blocks until the type is in hash or loading has ended, then returns null only if it
        // never arrived. Agents given to setAgent return at once; any other type needs this thread
        // started, or the wait never ends.
        Object obj = null;
        while (true) {
            obj = hash.get(type);
            if (obj != null) {
            // found
                return obj;
            }
            if (loaded) {
                return null;
            }
            try {
              // wait releases the monitor so run can publish agents; each wake-up re-checks the
              // map.
              wait();
            } catch(InterruptedException ex) {
                Logger.getLogger(AgentLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    @Override
    public void run() {
        if (debug) {
            System.out.println("AgentLoader: run: types=" + types);
        }
        // With no types, loaded is set at once so waiting getAgent calls return null instead of
        // blocking.
        if (types == null) {
            synchronized (this) {
                loaded = true;
                this.notifyAll();
            }
            return;
        }
        int size = types.length;
        for (int i = 0; i < size; i++) {
            String type = types[i];
            try {
                if (debug) {
                    System.out.println("AgentLoader: run: try load type=" + type);
                }
                Object agent = lookup.lookup(type);
                synchronized (this) {
                    hash.put(type, agent);
                    if (debug) {
                        System.out.println("AgentLoader: run: agent is loaded " + agent);
                    }
                    // Wakes waiting getAgent callers after each agent, so they need not wait for
                    // the whole list.
                    this.notifyAll();
                }
            } catch (Exception ex) {
                Logger.getLogger(AgentLoader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        loaded = true;
        synchronized (this) {
            this.notifyAll();
        }
    }
}
