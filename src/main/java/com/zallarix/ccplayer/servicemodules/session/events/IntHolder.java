/*
 * Holds one int, assigned only through the of factory and read back with getValue.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

public class IntHolder {
    private int value;

    public int getValue() {
        return value;
    }

    public static IntHolder of(int value) {
        IntHolder holder = new IntHolder();
        holder.value = value;
        return holder;
    }
}
