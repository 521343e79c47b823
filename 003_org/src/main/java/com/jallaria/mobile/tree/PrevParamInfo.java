package com.jallaria.mobile.tree;

// one <prev.type.name> mark of a Sql: the type of its value and the name of the previous page's parameter
public class PrevParamInfo
{
    String type = null;
    String name = null;

    public PrevParamInfo(String type, String name)
    {
        this.type = type;
        this.name = name;
    }

    public String getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }
}
