/*
 * Named link holding three URL strings, each trimmed when the object is built; the two-argument
 * constructor uses one URL for all three. The fields are only set by the constructors.
 */
package com.jallaria.mobile.tree;

public class RemoteLink
{
    private String name = null;
    private String sktUrl = null;
    private String ktfUrl = null;
    private String lgtUrl = null;

    public RemoteLink(String name, String sktUrl, String ktfUrl, String lgtUrl)
    {

        this.name = name;
        // trim is called on each argument, so a null URL throws NullPointerException.
        this.sktUrl = sktUrl.trim();
        this.ktfUrl = ktfUrl.trim();
        this.lgtUrl = lgtUrl.trim();
    }

    public RemoteLink(String name, String url)
    {

        this.name = name;
        this.sktUrl = url.trim();
        this.ktfUrl = url.trim();
        this.lgtUrl = url.trim();
    }

    public String getName()
    {

        return name;
    }

    public String getSktUrl()
    {

        return sktUrl;
    }

    public String getKtfUrl()
    {

        return ktfUrl;
    }

    public String getLgtUrl()
    {

        return lgtUrl;
    }
}
