package org.bellera.messagegrid;

import java.io.IOException;

/**
 * A Receiver must be supporting for the specific protocol.
 *
 */
public interface Receiver {

    // Method ==============================================================

    /**
     *
     * @param listener
     * @throws IOException
     */
    void addReceiverListener(ReceiverListener listener) throws IOException;

    /**
     *
     * @param listener
     * @throws IOException
     */
    void removeReceiverListener(ReceiverListener listener) throws IOException;

    /**
     *
     * @throws IOException
     * @return int
     */
    int getReceiverListenerCount() throws IOException;

    /**
     *
     * @return int
     * @throws IOException
     */
    int getServerPort() throws IOException;

    /**
     *
     * @param port
     * @throws IOException
     */
    void setServerPort(int port) throws IOException;

    /**
     *
     * @throws IOException
     */
    void removeReceiverListeners() throws IOException;

    /**
     *
     * @param index
     * @throws IOException
     * @return ReceiverListener
     */
    ReceiverListener getReceiverListener(int index) throws IOException;

    /**
     *
     * @throws IOException
     * @return ReceiverListener[]
     */
    ReceiverListener[] getReceiverListeners() throws IOException;

    /**
     *
     * @throws IOException
     */
    void startService() throws IOException;

    /**
     *
     * @param envelope
     */
    void fireEnvelopeReceived(Envelope envelope);

    /**
     * The listener methods above declare IOException even though AbstractReceiver's versions throw
     * none, so code holding a Receiver must still handle it.
     */
    void fireSocketClosed();

    /**
     *
     * @param exception
     */
    void fireSocketException(Exception exception);

    /**
     * Declares no checked exception, unlike startService, so implementations must deal with stop
     * failures internally.
     */
    void stopReading();
}
