/*
 * A mutable int box; of(value) returns a new box already set to that value.
 */
package com.zallarix.ccplayer.servicemodules.me.events;

public class IntHolder {
    public int value;

    public static IntHolder of(int value) {
        IntHolder holder = new IntHolder();
        holder.value = value;
        return holder;
    }
}
