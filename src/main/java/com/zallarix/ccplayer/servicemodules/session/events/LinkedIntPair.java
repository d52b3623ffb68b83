/*
 * BaseIntPair subclass whose of2 factory copies first into left and second into right; it adds no
 * fields of its own.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

public class LinkedIntPair extends BaseIntPair {
    public static LinkedIntPair of2(int first, int second) {
        LinkedIntPair obj = new LinkedIntPair();
        obj.left = first;
        obj.right = second;
        return obj;
    }
}
