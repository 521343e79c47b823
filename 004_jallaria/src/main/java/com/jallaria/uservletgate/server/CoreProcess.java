/*
 * Lifecycle hooks: init to start a component and destroy to release it.
 */
package com.jallaria.uservletgate.server;

public interface CoreProcess {
    public void init();
    public void destroy();
}
