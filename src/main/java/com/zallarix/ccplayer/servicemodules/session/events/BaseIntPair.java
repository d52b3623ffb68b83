/*
 * Holds two ints, left and right, that the of factory or subclasses set through the protected
 * fields and callers read via the getters.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

public class BaseIntPair {
    protected int left;
    protected int right;

    public int getLeft() {
        return left;
    }

    public int getRight() {
        return right;
    }

    public static BaseIntPair of(int first, int second) {
        BaseIntPair obj = new BaseIntPair();
        obj.left = first;
        obj.right = second;
        return obj;
    }
}
