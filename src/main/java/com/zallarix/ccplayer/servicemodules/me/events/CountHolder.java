/*
 * A mutable box around one int count that callers share by reference.
 */
package com.zallarix.ccplayer.servicemodules.me.events;

public class CountHolder {
    public int value;
}
