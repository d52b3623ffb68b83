/*
 * Pairs a count with an enabled flag in public fields, so holders can read or change both after
 * creation.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

public class IntFlagPair {
    public int count;
    public boolean enabled;

    public static IntFlagPair of(int count, boolean enabled) {
        IntFlagPair obj = new IntFlagPair();
        obj.count = count;
        obj.enabled = enabled;
        return obj;
    }
}
