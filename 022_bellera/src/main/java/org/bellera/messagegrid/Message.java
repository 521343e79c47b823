package org.bellera.messagegrid;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Message is a data container used commonly in MessageGrid. It extends between the sender/receiver objects.
 * Message can contain multiple data object inside.
 *
 */
public class Message implements Serializable {

    // member variable --------------------------------------------------------------

    protected static final long serialVersionUID = 1L;

    /**
     * Hashtable rejects null keys and values, so put with a null name or value throws
     * NullPointerException. setObject(null) removes the entry for that reason.
     */
    private Hashtable hash = new Hashtable();
    /**
     * Transient, so the sender is not serialized and is null again after deserialization.
     */
    private transient Sender sender = null;

    // constructor --------------------------------------------------------------

    public Message() {
    }

    /**
     *
     * @param obj Object stored as the default object
     */
    public Message(Object obj) {
        // The default object lives under the empty-string key, so put with that name overwrites
        // it. A null obj throws NullPointerException here.
        hash.put("", obj);
        // this is called defaultObject internally
    }

    // method --------------------------------------------------------------------

    public void setSender(Sender sender)
    {
        this.sender = sender;
    }

    public Sender getSender()
    {
        return sender;
    }

    /**
     *
     * @return boolean whether Sender is set or not
     */
    public boolean hasSender()
    {
        return sender != null;
    }

    @Override
    public String toString() {
        String s = "";

        // display any default object string if any
        Object obj = getObject();
        if (obj != null) s += "default object = " + obj;

        // The hashtable text includes the default object as well, so a set default object appears
        // twice in the output.
        s += hash.toString(); // call hashtable with its toString()
        return s;
    }

    /**
     *
     * @param obj Object, can be null. Default object is set internally.
     */
    public void setObject(Object obj) {
        if (obj == null) hash.remove(""); // called default object
        else hash.put("", obj); // called default object
    }

    /**
     * Returns the defaultObject.
     *
     * @return Object Default object to be returned by this Message.
     */
    public Object getObject() {
        return hash.get(""); // called default object
    }

    /**
     *
     * @param name Name of the data object
     * @return boolean
     */
    public boolean containsKey(String name) {
        return hash.containsKey(name);
    }

    /**
     *
     * @param name Name of the data object
     * @param value
     */
    public void put(String name, String value) {
        hash.put(name, value);
    }

    /**
     *
     * @param name Name of the data object
     * @param object Serializable object to put with String. Must not be null.
     */
    public void put(String name, Serializable object) {
        hash.put(name, object);
    }

    /**
     * Overloads are chosen by static type: String and byte[] arguments go to their own overloads,
     * but all of them store into the same table.
     */
    public void put(String name, Object object) {
        hash.put(name, object);
    }

    /**
     * To set byte array, normally for C client, use put(String, Object) for Java client.
     *
     * @param name Name of the data object
     * @param value
     */
    public void put(String name, byte[] value) {
        hash.put(name, value);
    }

    /**
     * The count includes the default object when one is set.
     */
    public int getSize() {
        return hash.size();
    }

    /**
     *
     * @param name Name of the data object
     * @return String
     */
    public String getString(String name) {
        // Returns null for a missing name. Throws ClassCastException if the entry holds anything
        // other than a String.
        return (String) hash.get(name);
    }

    /**
     *
     * @param name Name of the data object
     * @return byte[]
     */
    public byte[] getBytes(String name) {
        return (byte[]) hash.get(name);
    }

    /**
     *
     * @param name Name of the data object
     * @return Object
     */
    public Object getObject(String name) {
        return hash.get(name);
    }
}
