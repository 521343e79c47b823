/*
 * Parameterless sync command; ManagerProxy casts its reply to a ServiceMonitorEvent array.
 */
package com.jallaria.uspace.manager;

public class ListAliveServiceCommand extends SyncCommand {
    public ListAliveServiceCommand() {
    }
}
