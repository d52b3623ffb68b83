/*
 * Groups the model, view and presenter contracts for the community screen, plus a callback for
 * community results. The model fetches community data and keeps the latest Game. The view covers
 * fragment lifecycle, tab paging, red-point display and click handling. The presenter drives
 * refreshes and exposes the current game and tab index. CommunityModelImpl implements the model
 * and reports results to a view of this type.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.zallarix.ccplayer.servicemodules.community.models.Game;

import java.io.Serializable;

/**
 * 社区界面相关接口
 */
public interface ICommunity {

    /**
     * Implementations keep the last fetched data so getGame can answer after a request completes.
     */
    interface ICommunityModel extends IBaseModel {
        void getCommunity(Object tag, int loadType, int refreshCount, int communityType);
        //释放model资源
        void onDestroy();
        Game getGame();
    }

    /**
     * Data type M must be Serializable and the presenter must be an IBasePresenter; these bounds
     * narrow IBaseView's unbounded M and P.
     */
    interface ICommunityView<M extends Serializable, P extends IBasePresenter> extends IBaseView<M,P> {

        void initData(BaseGame baseGame, TabViewPagerHelper.ICategory category, boolean isHot);

        /**
         * Supplies the tag passed to requests such as ICommunityModel.getCommunity.
         */
        Object getOkGoTag();

        void prepareRefresh(BaseGame currGame, boolean changeTabSelect, boolean isHot);

        void scrollToTopAndRefresh(BaseGame currentGame);

        void updateGameIconRedPointViewVisibility(boolean show);

        int getCurrentItem();

        void requestViewPagerDisallowInterceptTouchEvent(boolean disAllow);

        void bindData();

        void updateCurrentGame(BaseGame currGame);

        void updateCurrentIndex(int index);

        RedPoint handleRedPoint();

        void onDestroy();

        void findView(View view);

        void setListener();

        void handleOnSaveInstanceState(Bundle outState);

        void onViewStateRestored(Bundle savedInstanceState);

        void onCreate(Bundle savedInstanceState);

        void handleOnActivityResult(int requestCode, int resultCode, Intent data);

        void onNewIntent(Intent intent);

        Activity getActivity();

        void handleOnAttachFragment(Fragment childFragment);

        void handleOnClickListener(View view, Context context, Game mGame);

        TabViewPagerHelper getTabPagerHelper();

        void attach(BaseFragment fragment);
    }

    /**
     * Besides loading, it mirrors several view queries (current game, current item, red-point
     * visibility).
     */
    interface ICommunityPresenter extends IBasePresenter {
        void refresh(BaseGame currGame, int pageIndex, int refreshType, boolean changeTabSelect, boolean isHot);

        void onDestroy();

        Game getGame();

        int getCurrentItem();

        void updateGameIconRedPointViewVisibility(boolean show);
    }

    /**
     * Both outcomes carry a Community object, so a failure can still deliver whatever data is
     * held.
     */
    interface IGetCommunity{
        void onSuccess(Community data);
        void onFail(Community data);
    }
}
