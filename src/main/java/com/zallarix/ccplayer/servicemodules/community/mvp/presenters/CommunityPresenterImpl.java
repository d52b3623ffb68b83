/*
 * Presenter for one game's community page. It creates its own CommunityModelImpl and hands it the
 * view. refresh first lets the view prepare for a refresh or load-more, then asks the model for
 * the requested page of the game's community, tagged with the view's OkGo tag. The other methods
 * pass through to the view or the model, and onDestroy tears down the view and then the model.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.presenters;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.IBasePresenter;
import com.zallarix.ccplayer.servicemodules.community.mvp.ICommunity;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.CommunityModelImpl;

import java.util.Map;

public class CommunityPresenterImpl implements ICommunity.ICommunityPresenter {
    private ICommunity.ICommunityView<Community,IManagerPresenter> mView;
    private ICommunity.ICommunityModel mModel;

    public CommunityPresenterImpl(ICommunity.ICommunityView<Community,IManagerPresenter> iPageView){
        this.mView = iPageView;
        // refresh passes no callback, so the model, which holds the view, is what delivers the
        // results.
        this.mModel = new CommunityModelImpl(mView);

    }

    @Override
    public void refresh(BaseGame game, int page, int requestType, boolean isRefresh, boolean isLoadMore) {
        mView.prepareRefresh(game, isRefresh, isLoadMore);
        mModel.getCommunity(mView.getOkGoTag(), game.getGId(), page, requestType);
    }

    @Override
    public int getCurrentItem() {
        return mView.getCurrentItem();
    }

    @Override
    public Game getGame() {
        return mModel.getGame();
    }

    @Override
    public void updateGameIconRedPointViewVisibility(boolean isCount) {
       mView.updateGameIconRedPointViewVisibility(isCount);
    }

    @Override
    public void onDestroy() {
        if (mView != null){
            mView.onDestroy();
        }
        if (mView != null) {
            mModel.onDestroy();
        }
    }

    @Override
    public void doLoadData(IBasePresenter.LoadDataType type, Map<String, String> params) {

    }
}
