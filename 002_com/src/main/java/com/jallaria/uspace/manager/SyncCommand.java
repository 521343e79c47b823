/*
 * Abstract serializable base for commands that SyncSocket sends before waiting for a reply.
 */
package com.jallaria.uspace.manager;

import java.io.Serializable;

public abstract class SyncCommand implements Serializable {
}
