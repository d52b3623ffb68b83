/*
 * Event reporting that a recommended community's collection area changed. It carries the Game and
 * a flag for whether members should also update. getInstance sets both, while the public
 * constructor sets only the Game and leaves the flag false.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import com.zallarix.ccplayer.servicemodules.community.models.Game;

/**
 * 推荐社区征集区改变
 */

public class EBCommunityUpdate {

    private Game mGame;
    private boolean mIsUpdateMembers;

    public boolean isUpdateMembers() {
        return mIsUpdateMembers;
    }

    public static EBCommunityUpdate getInstance(Game game, boolean isUpdateMembers) {
        EBCommunityUpdate update = new EBCommunityUpdate(game);
        update.mIsUpdateMembers = isUpdateMembers;
        return update;
    }

    /**
     * 手动调用getInstance方法
     */
    public EBCommunityUpdate(Game game) {
        mGame = game;
    }

    /**
     * Replaces a null Game with an empty one, so callers never receive null.
     */
    public Game getGame() {
        if (mGame == null) {
            mGame = new Game();
        }
        return mGame;
    }

    public void setGame(Game game) {
        mGame = game;
    }
}
