/*
 * Presenter contract for a game list: load it, load it only when empty, apply follow or info
 * changes, and tell whether the list is the user's own.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.presenters;

import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.IBasePresenter;

public interface IHotSpacePresenter extends IBasePresenter {
    void getHotSpace(Object tag, int loadType);

    void getHotSpaceIfEmpty(Object tag);

    void handleFollow(Game game);

    void updateGame(Game game);

    boolean isMine();
}
