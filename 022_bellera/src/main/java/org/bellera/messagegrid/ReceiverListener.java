package org.bellera.messagegrid;

/**
 * Abstract interface for listeners who want to receive asynchronous data reading from socket. An internal
 * threaded thread is started whenever user call Receiver.startService() to start asynchronous data reading.
 * Note: ReceiverListener must always be set to Receiver.
 *
 */
public interface ReceiverListener {
    /**
     * Notification of the received Message
     *
     * @param event ReceiverEvent Message has been received at any time
     */
    void messageReceived(ReceiverEvent event);

    /**
     * Notification if the socket is closed
     */
    void socketClosed();

    /**
     * Notification if the socket exception occurred (e.g. connection broken)
     */
    void socketExceptionOccurred(Exception exception);
}
