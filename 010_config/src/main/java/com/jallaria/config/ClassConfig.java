/*
 * Contract for checking, saving and loading the configuration of an object.
 */
package com.jallaria.config;

public interface ClassConfig
{
    public boolean hasConfig(Object obj) throws Exception;
    public void saveConfig(Object obj) throws Exception;
    public void loadConfig(Object obj) throws Exception;
}
