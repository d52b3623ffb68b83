/*
 * Event carrying a floor's like state, like count and floor id. getInstance takes the id first,
 * then favor and favorNum.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

public class EBFloorFavor {
    public int favor;
    public int favorNum;
    public int pcId;

    public static EBFloorFavor getInstance(int pcId, int favor, int favorNum) {
        EBFloorFavor ebFloorFavor = new EBFloorFavor();
        ebFloorFavor.pcId = pcId;
        ebFloorFavor.favor = favor;
        ebFloorFavor.favorNum = favorNum;
        return ebFloorFavor;
    }
}
