/*
 * A Line that can carry the id of a next node. The value -1 means none, and hasNextNodeId tests
 * for exactly that value.
 */
package com.jallaria.mobile.tree;

public class MemoListLine extends Line {

    int nextNodeId = -1;

    public MemoListLine(String line) {
        super(line);
    }

    public void setNextNodeId(int nextNodeId) {
        this.nextNodeId = nextNodeId;
    }

    public boolean hasNextNodeId() {
        if (nextNodeId == -1) {
            return false;
        }
        return true;
    }

    public int getNextNodeId() {
        return nextNodeId;
    }

}
