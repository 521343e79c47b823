/*
 * Parameterless sync command whose reply getMemoryData casts to MemoryData.
 */
package com.jallaria.uspace.manager;

import java.io.Serializable;

public class MemoryDataCommand extends SyncCommand implements Serializable {
    public MemoryDataCommand() {
    }
}
