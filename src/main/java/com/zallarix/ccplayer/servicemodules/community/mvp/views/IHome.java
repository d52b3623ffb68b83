/*
 * Contract for a home screen that exposes the game whose tab is being refreshed, accepts tab
 * updates and arrow changes, and supplies a request tag and Context.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.content.Context;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;

public interface IHome {

    /**
     * 当前要刷新的游戏Tab
     */
    BaseGame getGame();

    /**
     * @param newGame 新的要更新的游戏
     * @param isPin   是否定位(左右切换的操作)
     */
    void updateGameTabBar(BaseGame newGame, boolean isPin);

    Object getOkGoTag();

    void changeArrowView(boolean isLock);

    Context getContext();
}
