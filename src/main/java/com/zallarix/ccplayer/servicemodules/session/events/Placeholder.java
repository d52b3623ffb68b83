/*
 * An empty marker object with no state; create simply returns a new instance.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

/**
 * 占位对象
 *
 */

public class Placeholder {
    public static Placeholder create() {
        return new Placeholder();
    }
}
