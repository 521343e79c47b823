package org.bellera.messagegrid;

import java.io.Serializable;

/**
 * Abstract address an Envelope is sent to or from; AddressGroup holds several.
 */
public abstract class Address implements Serializable {

	protected static final long serialVersionUID = 1L;
}
