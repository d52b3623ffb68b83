/*
 * Event carrying a count in a public mutable field.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.events;

public class CircleCountEvent {
    public int count;
    public CircleCountEvent(int count) {
        this.count=count;
    }
}
