/*
 * Event sent when a user leaves a community, holding the community's game id and the user id, both
 * set in the constructor.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

/**
 * description: 退出社区
 */
public class EBExitCommunity {

    private int mGId;
    public int mUid;

    public EBExitCommunity(int gId, int uid) {
        mGId = gId;
        mUid = uid;
    }

    public int getUid() {
        return mUid;
    }

    public int getGId() {
        return mGId;
    }

}
