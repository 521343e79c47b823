/*
 * Describes one named DAO configuration and where its config comes from: a file path or a
 * resource, as set by the isFile flag. The one-argument constructor leaves the path null and the
 * type as file, and setFileType and setResourceType switch the flag afterwards.
 */
package com.jallaria.uservletgate.server;

public class DaoConfig {
    private String name = null;
    private String configPath = null;
    private boolean isFile = true;

    public DaoConfig(String name)
    {
        this.name = name;
    }

    public DaoConfig(String name, String configPath, boolean isFile)
    {
        this.name = name;
        this.configPath = configPath;
        this.isFile = isFile;
    }

    public String getName()
    {
        return name;
    }

    public String getConfigPath() {
        return configPath;
    }

    public void setConfigPath(String path)
    {
        configPath = path;
    }

    public void setFileType()
    {
        isFile = true;
    }

    public void setResourceType()
    {
        isFile = false;
    }

    public boolean isFilePath()
    {
        return isFile;
    }
}
