package org.bellera.gpszone.user;

import java.io.Serializable;

/** Beacon 상자에 설정되는 Beacon (Pin 진입/이탈 통보 시 BeaconBox 에 설정) */
public class Beacon implements Serializable {

	protected final static long serialVersionUID = 1;
}
