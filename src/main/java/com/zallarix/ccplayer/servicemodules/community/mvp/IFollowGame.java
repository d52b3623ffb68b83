/*
 * Groups the contracts for the followed-games panel: a model, a presenter and a view, plus two
 * result callbacks. The presenter forwards follow requests and newest-id updates to the model,
 * passing along the caller's IUpdateFollowGames. The view opens and closes the games panel, tracks
 * the selected game and attaches to an IHome. Network outcomes reach callers through
 * IGetFollowGames and IUpdateFollowGames, and the latter exposes the raw OkHttp call and response.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp;

import android.content.Context;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityGameLists;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.IHome;
import com.lzy.okcallback.SimpleResponse;

import java.io.Serializable;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 关注社区相关接口
 */
public interface IFollowGame {

    /**
     * Fetches followed games, changes follow state, and keeps red-point and newest-circle-id
     * bookkeeping.
     */
    interface IFollowGameModel extends IBaseModel {
        void getFollowGames(Object tag, int refreshType, boolean isRequestNum, IGetFollowGames iGetFollowGames);
        void updateFollowGames(boolean isSelected, BaseGame game);
        void followGame(Object tag, BaseGame baseGame, IUpdateFollowGames iUpdateFollowGames);
        void clearRedPoints(int index);
        void updateNewestId(long newestCircleId);
    }

    /**
     * onClose receives the game chosen while the panel was open, with a flag for whether selection
     * was updated by id.
     */
    interface IFollowGamePresenter extends IBasePresenter {
        void getFollowGames(Object tag, int refreshType, boolean isRequestNum);
        void openSlidingMenu();
        void onOpen();
        void onClose(boolean isUfdatedById,BaseGame baseGame);
        void followGame(Object tag, BaseGame baseGame, IUpdateFollowGames iUpdateFollowGames);
        void onDestroy();
        void updateNewestId(long newestCircleId);
    }

    /**
     * Same Serializable and IBasePresenter bounds as the community view; it also supplies a
     * request tag and an Android Context.
     */
    interface IFollowGameView<M extends Serializable, P extends IBasePresenter> extends IBaseView<M,P> {

        void create();
        void attach(IHome iHome);
        Object getOkGoTag();
        void setListener();
        void findViews(View gamesView);
        void setArchView(View view);
        BaseGame getSelectedGame();
        void updateSelectedGame(BaseGame game);
        View getGamesView();
        void doCloseGamesView(BaseGame baseGame);
        Context getContext();
        void setIsUpdateSelectedGame(boolean isUpdateSelectedGame);
        void openGamesView();
        void onDestroy();
    }

    /**
     * Both outcomes carry the game list and the isSelected flag, so failure handlers still receive
     * list data.
     */
    interface IGetFollowGames{
        void onSuccess(CommunityGameLists data, boolean isSelected);
        void onFail(CommunityGameLists data, boolean isSelected);
    }

    /**
     * Parameters are the parsed SimpleResponse and the OkHttp Call and Response of the follow
     * request.
     */
    interface IUpdateFollowGames{
        void onUpdateFollowGameSuccess(SimpleResponse simpleResponse, Call call, Response okResponse);//查询是否关注成功会回调此方法
        void onUpdateFollowGameFail(SimpleResponse simpleResponse, Call call, Response okResponse);//查询是否关注失败会回调此方法
    }
}
