package com.jallaria.javahome.protocol;

import java.io.Serializable;

// a command of a logged-in user to the JavaHome server (e.g. set_mode with the new mode)
public class JavaHomeCommand implements Serializable {
    private UserInfo userInfo;
    private String name;
    private Serializable value;

    public JavaHomeCommand(UserInfo userInfo, String name, Serializable value) {
        this.userInfo = userInfo;
        this.name = name;
        this.value = value;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public Object getValue() {
        return value;
    }
}
