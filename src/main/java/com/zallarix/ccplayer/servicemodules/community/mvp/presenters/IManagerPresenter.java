/*
 * Combined contract that joins the followed-games menu operations with the community page
 * operations, so one object can serve both views. ManagerPresenterImpl implements it by delegating
 * to a FollowGamePresenterImpl and an optional CommunityPresenterImpl. Without the page presenter,
 * getCurrentItem returns 0 and getGame returns null.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.presenters;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.IBasePresenter;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;

public interface IManagerPresenter extends IBasePresenter {
    void onOpen();
    void onClose(boolean isNotify, BaseGame game);
    void followGame(Object tag, BaseGame game, IFollowGame.IUpdateFollowGames iUpdateFollowGames);
    void scrollToTopAndRefresh(BaseGame game,int requestType,boolean isLoadMore,boolean isCount);
    void getFollowGames(Object tag, int requestType, boolean fromRefreshRightMenu);
    void updateNewestId(long newestId);

    void refresh(BaseGame game, int page, int requestType, boolean isRefresh, boolean isLoadMore);
    int getCurrentItem();
    Game getGame();
    void updateGameIconRedPointViewVisibility(boolean isCount);
    View getArchView();

    void onDestroy();
}
