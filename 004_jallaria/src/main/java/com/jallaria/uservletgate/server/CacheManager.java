/*
 * A Hashtable with no behaviour of its own, used as a typed map.
 */
package com.jallaria.uservletgate.server;

import java.util.Hashtable;

public class CacheManager extends Hashtable {

    public CacheManager() { }
}
