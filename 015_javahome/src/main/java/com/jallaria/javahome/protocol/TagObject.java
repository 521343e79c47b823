package com.jallaria.javahome.protocol;

import java.io.Serializable;

// one message between NetClient and the JavaHome server: a tag (request name or answer) with an optional object
public class TagObject implements Serializable {
    private String tag;
    private Serializable object;

    public TagObject(String tag) {
        this.tag = tag;
    }

    public TagObject(String tag, Serializable object) {
        this.tag = tag;
        this.object = object;
    }

    public String getTag() {
        return tag;
    }

    public Object getObject() {
        return object;
    }
}
