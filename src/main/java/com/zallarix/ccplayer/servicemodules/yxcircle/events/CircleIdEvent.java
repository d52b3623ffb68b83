/*
 * Event carrying one circle id, set in the constructor and read back only through getCircleId.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.events;

public class CircleIdEvent {

    private int circleId;

    public CircleIdEvent(int circleId){
        this.circleId=circleId;
    }

    public int getCircleId() {
        return circleId;
    }
}
