/*
 * Holds two ints set together by the of factory; only first has a getter, so second cannot be read
 * outside the class.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

public class IntPairHolder {
    private int first;
    private int second;

    public int getFirst() {
        return first;
    }

    public static IntPairHolder of(int first, int second) {
        IntPairHolder holder = new IntPairHolder();
        holder.first = first;
        holder.second = second;
        return holder;
    }
}
