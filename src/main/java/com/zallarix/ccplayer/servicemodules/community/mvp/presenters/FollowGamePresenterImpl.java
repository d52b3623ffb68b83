/*
 * Presenter for the followed-games menu. It builds its own FollowGameModelImpl and mostly passes
 * calls through to it, while view-facing calls go straight to the view. getFollowGames wraps the
 * model's result in a callback that hands the game lists and the fromRefreshRightMenu flag to the
 * view's success or failure method. onOpen and openSlidingMenu both just open the games view.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.presenters;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityGameLists;
import com.zallarix.ccplayer.servicemodules.community.mvp.IBasePresenter;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.FollowGameModelImpl;

import java.util.Map;

public class FollowGamePresenterImpl implements IFollowGame.IFollowGamePresenter {
    IFollowGame.IFollowGameView<CommunityGameLists,IFollowGame.IFollowGamePresenter> mView;
    private IFollowGame.IFollowGameModel mModel;

    public FollowGamePresenterImpl(IFollowGame.IFollowGameView iFollowGameView){
        this.mView = iFollowGameView;
        this.mModel = new FollowGameModelImpl();
    }

    @Override
    public void onOpen() {
        mView.openGamesView();
    }

    @Override
    public void onClose(boolean isNotify, BaseGame game) {
        mModel.updateFollowGames(isNotify,game);
    }

    @Override
    public void followGame(Object tag, BaseGame game, IFollowGame.IUpdateFollowGames iUpdateFollowGames) {
        mModel.followGame(tag,game,iUpdateFollowGames);
    }

    @Override
    public void getFollowGames(Object tag, int requestType, boolean fromRefreshRightMenu) {
        // The fromRefreshRightMenu flag goes to the model and comes back through the callback, so
        // the view can tell a menu refresh apart from other loads.
        mModel.getFollowGames(tag, requestType, fromRefreshRightMenu, new IFollowGame.IGetFollowGames() {
            @Override
            public void onSuccess(CommunityGameLists games, boolean fromRefreshRightMenu) {
                mView.onGetDataSuccess(games,fromRefreshRightMenu);
            }

            @Override
            public void onFail(CommunityGameLists games, boolean fromRefreshRightMenu) {
                // A failure carries an empty message but still passes on the game lists the model
                // supplies.
                mView.onGetDataFail("",games,fromRefreshRightMenu);
            }
        });
    }

    @Override
    public void updateNewestId(long newestId) {
        mModel.updateNewestId(newestId);
    }

    @Override
    public void openSlidingMenu() {
        mView.openGamesView();
    }

    @Override
    public void onDestroy() {
        if (mView != null){
            mView.onDestroy();
        }
    }

    @Override
    public void doLoadData(IBasePresenter.LoadDataType type, Map params) {

    }
}
