/*
 * Holds two ints. of sets them in argument order, and ofFirst delegates to of with second set to
 * 0, so ofFirst(5) gives first 5 and second 0.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

public class SwappedIntPair {
    private int first;
    private int second;

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }

    public static SwappedIntPair ofFirst(int first) {
        return of(first, 0);
    }

    public static SwappedIntPair of(int first, int second) {
        SwappedIntPair obj = new SwappedIntPair();
        obj.first = first;
        obj.second = second;
        return obj;
    }
}
