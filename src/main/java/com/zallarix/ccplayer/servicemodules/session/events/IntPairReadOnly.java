/*
 * Holds two ints that have getters but no setters, so once the of factory fills them the values
 * cannot be changed from outside.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

public class IntPairReadOnly {
    private int first;
    private int second;

    public static IntPairReadOnly of(int first, int second) {
        IntPairReadOnly obj = new IntPairReadOnly();
        obj.first = first;
        obj.second = second;
        return obj;
    }

    public int getFirst() {
        return first;
    }

    public int getSecond() {
        return second;
    }
}
