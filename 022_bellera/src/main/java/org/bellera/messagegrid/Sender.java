package org.bellera.messagegrid;

import java.io.IOException;

/**
 * A bare send(null) does not compile, because the Envelope, Message and byte[] overloads are
 * equally specific. Callers need a typed variable or a cast.
 */
public interface Sender {

    // Method ==============================================================

    /**
     *
     * @param envelope
     * @throws IOException
     */
    void send(Envelope envelope) throws IOException;

    /**
     * A message without any address.
     *
     * @param message
     * @throws IOException
     */
    void send(Message message) throws IOException;

    /**
     * Send the raw binary data without label. This is useful if the server need only the data.
     *
     * @param object A object will be sent over the network, must be non-null
     * @throws IOException
     */
    void send(byte[] object) throws IOException;

    /**
     * Send one byte to transfer the data type.
     *
     * @param number
     * @throws IOException
     */
    void sendByte(int number) throws IOException;

    /**
     * Send String without any addition information.
     *
     * @param str String to sent. No cookie required here as plain String is used.
     * @throws IOException
     */
    void sendString(String str) throws IOException;

    /**
     * No operation, only to maintain alive the network connection.
     *
     * @throws IOException
     */
    void sendNoop() throws IOException;

    /**
     *
     * @throws IOException
     */
    void flush() throws IOException;

    /**
     * Unlike every other method here, close declares no IOException, so implementations must
     * handle close failures themselves.
     */
    void close();

    /**
     * Return true if the current client is Java client.
     *
     * @return boolean True if the current client is Java client.
     */
    boolean isJavaSender();
}
