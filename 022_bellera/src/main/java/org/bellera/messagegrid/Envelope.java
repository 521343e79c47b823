package org.bellera.messagegrid;

import java.io.Serializable;

/**
 * An envelope is sent/received by a sender/receiver. An envelope must always contain the to address. The
 * from address is optional, but the receiver can use it for logging purpose.
 *
 */
public class Envelope implements Serializable {

    // member variable --------------------------------------------------------------

    public static final long serialVersionUID = 1;

    private Address toAddress = null;      // destination address
    private Address fromAddress = null;    // sender address who sent this envelope
    private Message message = null;        // carried by this envelope

    // constructor --------------------------------------------------------------

    public Envelope() {
    }

    public Envelope(Address toAddress, Message message) {
        this.toAddress = toAddress;
        this.message = message;
    }

    /**
     * Parameters are in from-then-to order. Both are Address, so swapping them still compiles and
     * silently reverses the direction.
     */
    public Envelope(Address fromAddress, Address toAddress, Message message) {
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
        this.message = message;
    }

    /**
     * Every field may be null. Envelope() and Envelope(Message) leave toAddress unset, so it must
     * be assigned before the envelope reaches a sender.
     */
    public Envelope(Address toAddress) {
        this.toAddress = toAddress;
    }

    public Envelope(Address fromAddress, Address toAddress) {
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
    }

    public Envelope(Message message) {
        this.message = message;
    }

    // method --------------------------------------------------------------------

    public Address getToAddress() {
        return toAddress;
    }

    public void setToAddress(Address toAddress) {
        this.toAddress = toAddress;
    }

    public Address getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(Address fromAddress) {
        this.fromAddress = fromAddress;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    /**
     * Checks only for null; a Message with no entries still counts as present.
     */
    public boolean hasMessage() {
        if (message == null) return false;
        return true;
    }
}
