/*
 * Event raised after following a game succeeds, wrapping the Game given to getInstance.
 * getBaseGame returns it as given, including null.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import com.zallarix.ccplayer.servicemodules.community.models.Game;

/**
 * 关注游戏成功
 */

public class EBFollowGame {

    private Game mBaseGame;

    public static EBFollowGame getInstance(Game game) {
        EBFollowGame followGame = new EBFollowGame();
        followGame.mBaseGame = game;
        return followGame;
    }

    public Game getBaseGame() {
        return mBaseGame;
    }
}
