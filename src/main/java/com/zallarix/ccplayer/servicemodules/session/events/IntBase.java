/*
 * Stores one int in a protected field, so subclasses such as IntStringPair can assign it directly
 * instead of through a setter.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

/**
 * <p>基础的存储整型值</p>
 *
 */

public class IntBase {
    protected int value;

    public int getValue() {
        return value;
    }

    public static IntBase of(int value) {
        IntBase obj = new IntBase();
        obj.value = value;
        return obj;
    }
}
