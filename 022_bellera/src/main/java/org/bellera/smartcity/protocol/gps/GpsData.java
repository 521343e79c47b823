package org.bellera.smartcity.protocol.gps;

/** GPS data handed to a PositionListener. */
public class GpsData {
}
