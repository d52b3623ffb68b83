package com.zallarix.ccplayer.push;

/**
 * A notification id and its message count, as the notification table keeps them.
 */
public class IntPair {
    public int first;
    public int second;

    /**
     * Leaves both values at 0; the fields stay public and mutable.
     */
    public IntPair() {
    }

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
