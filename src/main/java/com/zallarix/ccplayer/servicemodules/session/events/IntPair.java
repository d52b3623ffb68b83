/*
 * Holds two ints: create leaves both 0, withFirst sets only first, and of sets both. first is
 * package-private with no getter, so only same-package classes such as ExtendedIntPair touch it.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

/**
 * 存储整型变量的一个资源
 *
 */

public class IntPair {
    int first;
    private int second;

    public static IntPair create() {
        return new IntPair();
    }

    public static IntPair withFirst(int first) {
        IntPair flag = new IntPair();
        flag.first = first;
        return flag;
    }

    public static IntPair of(int first, int second) {
        IntPair flag = new IntPair();
        flag.first = first;
        flag.second = second;
        return flag;
    }

    public int getSecond() {
        return second;
    }
}
