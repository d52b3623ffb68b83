/*
 * Hosts the community page: the constructor creates a CommunityViewImpl and installs it as
 * mCommunityView. Once views are found, the fragment hands that view mFollowGameView and then
 * forwards tab-bar and arrow updates to it. It registers with EventBus in setListener and
 * unregisters on destroy.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.view.View;

import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.community.IGetRootView;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;

public class CommunityFragment extends GameFragmentNew implements IGetRootView {

    CommunityViewImpl mCommunityViewImpl;

    private View mRootView;

    public CommunityFragment() {
        // Built in the constructor so mCommunityView is set before any lifecycle callback uses it.
        mCommunityViewImpl = new CommunityViewImpl();
        mCommunityView = mCommunityViewImpl;
    }

    @Override
    public void findView(View rootView) {
        super.findView(rootView);
        this.mRootView = rootView;
        // Runs after super.findView and passes whatever mFollowGameView the base class holds at
        // that point.
        mCommunityViewImpl.setArchView(mFollowGameView);
    }


    @Override
    protected void setListener() {
        super.setListener();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard covers a destroy that happens before setListener registered the fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_community;
    }

    @Override
    public void updateGameTabBar(BaseGame baseGame, boolean showPostTab) {
        mCommunityViewImpl.updateGameTabBar(baseGame, showPostTab);
        // After the tab bar is updated, data is reloaded for the chosen game.
        refreshData(baseGame);
    }

    @Override
    public void changeArrowView(boolean isShow) {
        mCommunityViewImpl.changeArrowView(isShow);
    }

    @Override
    public void getData(int tryCount) {
        // Followed games are fetched only when the test-server flag is set.
        if (AppConstants.isTestServer()) {
            mPresenter.getFollowGames(this, 0, true);
        }
    }

    @Override
    protected void handleOnClick(View view) {
        super.handleOnClick(view);
        clickTitleView(view);
    }

    protected void clickTitleView(View view) {
        // Tapping the title text or head image shows the arrow, then asks the presenter to open.
        if (view.getId() == R.id.title_tv || view.getId() == R.id.head_iv) {
            changeArrowView(true);
            mPresenter.onOpen();
        }
    }


    @Override
    public View getRootView() {
        return mRootView;
    }

}
