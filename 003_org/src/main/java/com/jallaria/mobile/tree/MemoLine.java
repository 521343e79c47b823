/*
 * A Line subtype that adds nothing to the base class.
 */
package com.jallaria.mobile.tree;

public class MemoLine extends Line {

    public MemoLine(String line) {
        super(line);
    }

}
