/*
 * Holds one int, fixed by the of factory and read with getValue; there is no setter.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

public class SingleIntHolder {
    private int value;

    public int getValue() {
        return value;
    }

    public static SingleIntHolder of(int value) {
        SingleIntHolder holder = new SingleIntHolder();
        holder.value = value;
        return holder;
    }
}
