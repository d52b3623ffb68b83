/*
 * Event carrying the Game for a community creation entry to be removed from a recommendation area.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import com.zallarix.ccplayer.servicemodules.community.models.Game;

/**
 * 移除征集区推荐创建
 */

public class EBCommunityCreate {

    private Game mGame;

    public EBCommunityCreate(Game game) {
        mGame = game;
    }

    /**
     * Returns a new empty Game when none was set and stores it, so repeated calls share one
     * object.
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
