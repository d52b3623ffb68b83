/*
 * Event reporting that a post was moved to another community. It carries the post id and the
 * destination BaseGame, both set by getInstance and read through getters.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;

/**
 * 移动帖子到社区
 */

public class EBMovePostCommunity {

    private int mTid;
    private BaseGame mGame;

    public static EBMovePostCommunity getInstance(int tid, BaseGame baseGame) {
        EBMovePostCommunity movePostCommunity = new EBMovePostCommunity();
        movePostCommunity.mTid = tid;
        movePostCommunity.mGame = baseGame;
        return movePostCommunity;
    }

    public int getTid() {
        return mTid;
    }

    public BaseGame getGame() {
        return mGame;
    }

}
