/*
 * Follow or unfollow event that builds and posts itself on the default EventBus. Each post
 * overload fills the missing arguments with defaults (game null, isDirectEnter false) and forwards
 * to the private newInstance. The result is delivered to subscribers registered on
 * EventBus.getDefault().
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import com.zallarix.ccplayer.servicemodules.community.models.Game;

import org.greenrobot.eventbus.EventBus;

public class EBGame {
    public int isFollow;
    public int gId;
    public Game game;
    public boolean isDirectEnter;

    /**
     * 关注（取消关注）成功
     */
    public static void post(int isFollow, int gId) {
        EventBus.getDefault().post(newInstance(isFollow, gId, null, false));
    }

    /**
     * 关注（取消关注）成功
     */
    public static void post(int isFollow, int gId, Game game) {
        EventBus.getDefault().post(newInstance(isFollow, gId, game, false));
    }

    /**
     * 关注（取消关注）成功
     */
    public static void post(int isFollow, int gId, Game game, boolean isDirectEnter) {
        EventBus.getDefault().post(newInstance(isFollow, gId, game, isDirectEnter));
    }

    /**
     * Shared builder for the three post overloads; it copies each argument into the public fields
     * that subscribers read.
     */
    private static EBGame newInstance(int isFollow, int gId, Game game, boolean isDirectEnter) {
        EBGame ebGame = new EBGame();
        ebGame.isFollow = isFollow;
        ebGame.gId = gId;
        ebGame.game = game;
        ebGame.isDirectEnter = isDirectEnter;
        return ebGame;
    }
}
