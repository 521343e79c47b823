package org.bellera.net;

/** IP and port of a network media player. */
public class IpPort {
}
