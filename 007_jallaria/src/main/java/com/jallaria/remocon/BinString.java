/*
 * Holds one bit string in s, which subclasses set in their constructors; toString and getString
 * both return it.
 */
package com.jallaria.remocon;

public class BinString {
    protected String s;
    
    public BinString() {
    }
    
    public BinString(String s) {
        this.s = s;
    }
    
    public String toString() {
        return s;
    }
    
    public String getString() {
        return s;
    }
}
