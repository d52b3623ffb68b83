/*
 * Wraps one int set by the of factory; the class offers no getter for that value.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

/**
 * int值的盒子
 *
 */
public class IntBox {
    private int mValue;

    public static IntBox of(int value) {
        IntBox obj = new IntBox();
        obj.mValue = value;
        return obj;
    }
}
