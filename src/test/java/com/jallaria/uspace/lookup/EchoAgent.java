package com.jallaria.uspace.lookup;

import org.bellera.uspace.UspaceService;

/** a service object the tests register: answers with its name */
public class EchoAgent extends UspaceService implements Echo {
    private String name;

    public EchoAgent(String name) {
        this.name = name;
    }

    public String echo(String s) {
        // Name "x" and "hi" give "x:hi".
        return name + ":" + s;
    }
}
