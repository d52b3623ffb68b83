/*
 * Presenter that joins the followed-games menu and the community page behind one
 * IManagerPresenter. It always builds a FollowGamePresenterImpl for the games view, but builds a
 * CommunityPresenterImpl only when a page view is supplied. Menu calls go to the first, page calls
 * to the second. Because the page presenter may be missing, each page-side method checks for null
 * and either does nothing or returns a default. onDestroy releases the follow-game presenter
 * before the page presenter.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.presenters;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityGameLists;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.IBasePresenter;
import com.zallarix.ccplayer.servicemodules.community.mvp.ICommunity;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;

import java.util.Map;

public class ManagerPresenterImpl implements IManagerPresenter {
    private IFollowGame.IFollowGamePresenter mIFollowGamePresenter;
    private ICommunity.ICommunityPresenter mIPagePresenter;
    /**
     * Single-view form for screens that have only the games menu; page-side calls then do nothing
     * or return defaults.
     */
    public ManagerPresenterImpl(IFollowGame.IFollowGameView<CommunityGameLists, IManagerPresenter> iGamesView){
        this(iGamesView, null);
    }
    public ManagerPresenterImpl(IFollowGame.IFollowGameView<CommunityGameLists,IManagerPresenter> iGamesView,
                                ICommunity.ICommunityView<Community,IManagerPresenter> iPageView){
        this.mIFollowGamePresenter = new FollowGamePresenterImpl(iGamesView);
        if(iPageView != null){
            this.mIPagePresenter = new CommunityPresenterImpl(iPageView);
        }
    }

    @Override
    public void onOpen() {
        mIFollowGamePresenter.onOpen();
    }

    @Override
    public void onClose(boolean isNotify, BaseGame game) {
       mIFollowGamePresenter.onClose(isNotify,game);
    }

    @Override
    public void followGame(Object tag, BaseGame game, IFollowGame.IUpdateFollowGames iUpdateFollowGames) {
        mIFollowGamePresenter.followGame(tag,game,iUpdateFollowGames);
    }
    @Override
    public void scrollToTopAndRefresh(BaseGame game, int requestType, boolean isLoadMore, boolean isCount) {
        // Without a page presenter, nothing is refreshed.
        if(mIPagePresenter != null){
            mIPagePresenter.refresh(game, requestType, 83, isCount, true);
        }
    }
    @Override
    public void getFollowGames( Object tag, int requestType, boolean fromRefreshRightMenu) {
        mIFollowGamePresenter.getFollowGames(tag,requestType,fromRefreshRightMenu);
    }

    @Override
    public void updateNewestId(long newestId) {
        mIFollowGamePresenter.updateNewestId(newestId);
    }

    @Override
    public void refresh(BaseGame game, int page, int requestType, boolean isRefresh, boolean isLoadMore) {
        if(mIPagePresenter != null){
            mIPagePresenter.refresh(game, page, requestType, isRefresh, isLoadMore);
        }
    }

    @Override
    public int getCurrentItem() {
        // Returns 0 when no page view was given, for example after the single-view constructor.
        return mIPagePresenter == null ? 0 : mIPagePresenter.getCurrentItem();
    }

    @Override
    public Game getGame(){
       // Returns null in that same case, so callers must handle a null game.
       return mIPagePresenter == null ? null :  mIPagePresenter.getGame();
    }

    @Override
    public void updateGameIconRedPointViewVisibility(boolean isCount) {
        if(mIPagePresenter != null){
            mIPagePresenter.updateGameIconRedPointViewVisibility(isCount);
        }
    }

    @Override
    public View getArchView() {
        return null;
    }

    @Override
    public void onDestroy() {
        // Each presenter is checked for null before its own onDestroy. The constructors always set
        // the follow-game one, but set the page one only when a page view is given.
        if (mIFollowGamePresenter != null){
            mIFollowGamePresenter.onDestroy();
        }
        if (mIPagePresenter != null){
            mIPagePresenter.onDestroy();
        }
    }

    @Override
    public void doLoadData(IBasePresenter.LoadDataType type, Map<String, String> params) {

    }
}
