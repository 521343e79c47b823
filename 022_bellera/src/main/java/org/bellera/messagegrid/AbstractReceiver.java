/*
 * Keeps a Vector of ReceiverListener objects for Receiver implementations and delivers message
 * events to them. Subclasses call fireReceiverEvent, which copies the listeners into an array
 * first and then calls messageReceived on each in insertion order.
 */
package org.bellera.messagegrid;

import java.util.Vector;

/**
 * AbstractReceiver facilitates the Receiver by managing its ReceiverListeners.
 *
 */
public abstract class AbstractReceiver implements Receiver {

    // member variable -------------------------------------------------------------

    private Vector listeners = new Vector();

    // method -------------------------------------------------------------------

    @Override
    public void addReceiverListener(ReceiverListener listener) {
        // Duplicates are not checked, so a listener added twice is notified twice.
        listeners.add(listener);
    }

    @Override
    public void removeReceiverListener(ReceiverListener listener) {
        // Removes only the first entry equal to the listener; removing an absent listener does
        // nothing.
        listeners.remove(listener);
    }

    @Override
    public int getReceiverListenerCount() {
        return listeners.size();
    }

    @Override
    public void removeReceiverListeners() {
        listeners.clear();
    }

    public ReceiverListener getReceiverListener(int index) {
        // An index outside 0 to count minus one throws ArrayIndexOutOfBoundsException.
        return (ReceiverListener) listeners.elementAt(index);
    }

    @Override
    public ReceiverListener[] getReceiverListeners() {
        int size = listeners.size();
        ReceiverListener[] list = new ReceiverListener[size];
        for (int i = 0; i < size; i++) {
            ReceiverListener receiverListener = (ReceiverListener) listeners.elementAt(i);
            list[i] = receiverListener;
        }
        return list;
    }

    protected void fireReceiverEvent(ReceiverEvent event) {
        // Iterating a copy means a listener that adds or removes listeners during delivery does
        // not change this loop.
        ReceiverListener[] list = getReceiverListeners();
        int size = list.length;
        for (int i = 0; i < size; i++) {
            ReceiverListener listener = list[i];
            listener.messageReceived(event);
        }
    }
}
