/*
 * Checked exception carrying only a message string.
 */
package com.jallaria.uservletgate.server;

public class AgentLinkException extends Exception
{
public AgentLinkException(String s) {
    super(s);
}
}
