/*
 * Event passed to listeners when an envelope arrives, carrying that Envelope and the Message it
 * held at construction.
 */
package org.bellera.messagegrid;

import java.util.EventObject;

public class ReceiverEvent extends EventObject {

	// member variable ---------------------------------------------------------

	private Message  message = null;
	private Envelope envelope = null;

	// constructor -------------------------------------------------------------

	/**
	 *
	 * @param eventSource Object
	 * @param envelope Envelope
	 */
	public ReceiverEvent(Object eventSource, Envelope envelope) {
		super(eventSource);

		this.envelope = envelope;
		// The message is taken once here, so a later setMessage on the envelope does not change
		// getMessage.
		message = envelope.getMessage();
	}

	// method ======================================================================

	/**
	 *
	 * @return boolean
	 */
	public boolean hasMessage() {
		// False when the envelope arrived without a message.
		if (message == null) {
			return false;
		}
		return true;
	}

	/**
	 *
	 * @return Message
	 */
	public Message getMessage() {
		return message;
	}

	/**
	 *
	 * @return Envelope
	 */
	public Envelope getEnvelope() {
		return envelope;
	}
}
