/*
 * Holds three ints fixed by the of factory in argument order, first to third, each read through
 * its own getter; with no setters, a triple stays as it was built.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

public class IntTriple {
    private int first;
    private int second;
    private int third;

    public int getSecond() {
        return second;
    }

    public int getThird() {
        return third;
    }

    public static IntTriple of(int first, int second, int third) {
        IntTriple obj = new IntTriple();
        obj.first = first;
        obj.second = second;
        obj.third = third;
        return obj;
    }

    public int getFirst() {
        return first;
    }
}
