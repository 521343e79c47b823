/*
 * Groups Address objects under an optional name, keeping them in insertion order in a Vector.
 * Addresses can be added, removed, read by index or copied out as an array, and duplicates and
 * nulls are accepted.
 */
package org.bellera.messagegrid;

import java.util.Vector;

public class AddressGroup {

    // member variable -------------------------------------------------------------

    private String name = null;
    // Name of this address group, can be null
    private Vector v = new Vector();
    // Vector containing abstract Address

    // constructor --------------------------------------------------------------

    public AddressGroup (String name) {
        this.name = name;
    }

    // method --------------------------------------------------------------------

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean hasName() {
        // An empty string still counts as having a name; only null returns false.
        if (name == null) return false;
        return true;
    }

    public void addAddress(Address address) {
        v.add(address);
    }

    public void removeAddress(Address address) {
        // Matching uses equals, and only the first matching entry is removed.
        v.remove(address);
    }

    public int getSize() {
        return v.size();
    }

    public Address getAddress(int index) {
        return (Address) v.elementAt(index);
    }

    /**
     * Returns a new array each call, so changing the array does not change the group, though the
     * Address objects are shared.
     */
    public Address[] getAddresses() {
        int size = v.size();
        Address[] list = new Address[size];
        for (int i = 0; i < size; i++) {
            list[i] = (Address) v.elementAt(i);
        }
        return list;
    }
}
