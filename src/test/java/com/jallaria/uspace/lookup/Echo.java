package com.jallaria.uspace.lookup;

/** a service type the tests register */
public interface Echo {
    /**
     * Implementations here answer with their own name, so a test can tell which service replied.
     */
    String echo(String s);
}
