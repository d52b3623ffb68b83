/*
 * IntPair subclass whose of factory sets only first, so second keeps its default of 0.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

public class ExtendedIntPair extends IntPair {
    public static ExtendedIntPair of(int first) {
        ExtendedIntPair flag = new ExtendedIntPair();
        flag.first = first;
        return flag;
    }
}
