/*
 * Runs a game community screen by connecting a community view and a followed-games view to one
 * shared ManagerPresenterImpl. Most of the fragment's lifecycle, click, save/restore and
 * activity-result callbacks are passed on to these views. onCreate builds the presenter from both
 * views and gives it back to each one. findView then attaches the followed-games view to the root
 * view, and bindData marks the screen ready. Loading depends on the server: on the test server the
 * presenter fetches followed games, and elsewhere the globally selected game is pushed to the
 * parent HomeFragment's tab bar and refreshed once. If a parent fragment exists it must be a
 * HomeFragment, because it is cast without a check.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityGameLists;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.ICommunity;
import com.zallarix.ccplayer.servicemodules.community.mvp.IFollowGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.IManagerPresenter;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.ManagerPresenterImpl;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.discovery.events.DiscoveryEvent;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameFragmentNew extends TitleBarFragment implements TabViewPagerHelper.TabFragment, IHome {
    protected static final String TAG = "GameFragmentNew";
    protected BaseGame mGame;
    protected boolean mShowTitleBarLeftImage;
    protected IManagerPresenter mPresenter;
    /**
     * Both view fields are created with the fragment, so they exist before onCreate. onCreate
     * casts mCommunityView to GameFragmentNewViewImpl, which works only while this initializer is
     * kept.
     */
    protected IFollowGame.IFollowGameView<CommunityGameLists, IManagerPresenter> mFollowGameView = new FollowGameDragListViewImpl();
    protected ICommunity.ICommunityView<Community, IManagerPresenter> mCommunityView = new GameFragmentNewViewImpl();
    /**
     * Set only at the end of bindData and never cleared. handleOnEventMainThread ignores events
     * while it is false, so events that arrive earlier are dropped, not queued.
     */
    private boolean mIsInit ; // 表示界面是否已初始化完成
    /**
     * Guards refreshData so that only the first game pushed through updateGameTabBar triggers a
     * scroll-and-refresh, once per fragment instance.
     */
    private boolean isRefreshed = false;


    public void setCurrentTabIndex(int index) {
         mCommunityView.updateCurrentIndex(index);
    }

    /**
     * Stores the game and the admin flag as fragment arguments so they survive fragment
     * recreation; onCreate reads the "game" entry back.
     */
    public static GameFragmentNew createFragment(BaseGame game, boolean isAdmin) {
        GameFragmentNew fragment = new GameFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putSerializable("game", game);
        bundle.putBoolean("isAdmin", isAdmin);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static GameFragmentNew getInstance() {
        return new GameFragmentNew();
    }

    @Override
    public void handleOnAttachFragment(Fragment fragment) {
        super.handleOnAttachFragment(fragment);
        mCommunityView.handleOnAttachFragment(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are optional. Without them mGame stays null and mShowTitleBarLeftImage stays
        // false, because Bundle.getBoolean returns false for a missing key.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGame = (BaseGame) bundle.getSerializable("game");
            mShowTitleBarLeftImage = bundle.getBoolean("showTitleBarLeftImage");
        }
        mFollowGameView.setIsUpdateSelectedGame(true);
        // The presenter needs both views when it is built, and each view gets the presenter right
        // after. The views must therefore exist before this point, and neither can reach the
        // presenter until its setPresenter call.
        mPresenter = new ManagerPresenterImpl(mFollowGameView, mCommunityView);
        mFollowGameView.setPresenter(mPresenter);
        mCommunityView.setPresenter(mPresenter);
        mCommunityView.attach(this);
        // getParentFragment is null when the fragment sits directly in an activity; in that case
        // no send-post proxy is set.
        HomeFragment parentFragment = (HomeFragment) getParentFragment();
        if (parentFragment!=null) {
            ((GameFragmentNewViewImpl) mCommunityView).setSendPostProxy(parentFragment.getSendPostViewProxy());
        }
        ((GameFragmentNewViewImpl) mCommunityView).setShowTitleBarLeftImage(mShowTitleBarLeftImage);
        // The community view and the presenter are fully connected before super.onCreate runs, so
        // any base-class work done during onCreate already sees them.
        mCommunityView.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }


    public void openGamesView() {
        mFollowGameView.openGamesView();
    }


    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_game_new;
    }

    @Override
    public void findView(View rootView) {
        super.findView(rootView);
        mCommunityView.findView(rootView);
        // The flag is set again here as well as in onCreate. The followed-games view is then
        // attached, created, bound to the root view and given its listeners, in that order.
        mFollowGameView.setIsUpdateSelectedGame(true);
        if (getParentFragment()!=null) {
            mFollowGameView.setArchView(((HomeFragment) getParentFragment()).getTitleTabView());
        }
        mFollowGameView.attach(this);
        mFollowGameView.create();
        mFollowGameView.findViews(rootView);
        mFollowGameView.setListener();
    }

    @Override
    protected void bindData() {
        super.bindData();
        mCommunityView.bindData();
        mIsInit = true; // 表示界面初始化完成
    }

    @Override
    public void requestData() {
        getData(0);
    }

    /**
     * requestData passes loadType 0 for the first load, and handleOnEventMainThread passes 1. On
     * other servers no request is made here; the globally selected game is used directly.
     */
    public void getData(int loadType) {
        if(AppConstants.isTestServer()) {
            mPresenter.getFollowGames(this, loadType, true);
        } else {
            updateGameTabBar(GlobalGame.getInstance().getSelectedGame(), false);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        mCommunityView.setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPresenter != null) mPresenter.onDestroy();
    }

    @Override
    public RedPoint handleRedPoint() {
        return mCommunityView.handleRedPoint();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mCommunityView.onNewIntent(intent);
    }

    public void requestViewPagerDisallowInterceptTouchEvent(boolean disallow) {
        mCommunityView.requestViewPagerDisallowInterceptTouchEvent(disallow);
    }


    @Override
    public void scrollToTopAndRefresh(int mode) {
        // Always refreshes the globally selected game, not mGame from the arguments.
        mPresenter.scrollToTopAndRefresh(GlobalGame.getInstance().getSelectedGame(), mode, true, false);
    }

    @Override
    public void initData(int position, TabViewPagerHelper.ICategory category, boolean visibleToUser) {
        // Pushes the same global selection into both views so the community page and the
        // followed-games list show the same game.
        if(mCommunityView != null) {
            BaseGame baseGame = GlobalGame.getInstance().getSelectedGame();
            mCommunityView.initData(baseGame, category, visibleToUser);
            mFollowGameView.updateSelectedGame(baseGame);
        }

    }

    @Override
    public void refresh(int position, TabViewPagerHelper.ICategory category, boolean visibleToUser, boolean isSwitch) {

    }

    @Override
    public void listToTop() {

    }

    @Override
    public void setPullRefreshEnable(boolean enable) {

    }

    /**
     * EventBus delivers this on the main thread. Only whether the posted Matrix is non-null
     * matters; its values are not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Matrix matrix) {
        if (matrix != null) {
            requestViewPagerDisallowInterceptTouchEvent(true);
        }
    }

    public void handleOnEventMainThread(DiscoveryEvent event) {
        // Only type 2 events are handled, and only after bindData has run. For that type,
        // event.getData().getGame() must be non-null. The newest id is handed to the presenter
        // before the reload with loadType 1 is requested.
        if (event != null && mIsInit) {
            if (event.getType() == 2) {
                long newestId = event.getData().getGame().getNewestId();
                mPresenter.updateNewestId(newestId);
                mPresenter.getFollowGames(this, 1, false);
            }
        }
    }


    @Override
    public void updateGameTabBar(BaseGame baseGame, boolean forceScroll) {
        // Without a parent fragment the whole update is skipped, including the one-time refresh.
        if (getParentFragment() != null) {
            ((HomeFragment)getParentFragment()).updateGameTabBar(baseGame, forceScroll);
            mCommunityView.updateCurrentGame(baseGame);
            refreshData(baseGame);
        }
    }

    /**
     * Example: the first updateGameTabBar call with game A scrolls to the top and refreshes A. A
     * later call with game B only updates the tab bar and current game, because isRefreshed is
     * already true.
     */
    public void refreshData(BaseGame baseGame) {
        // 只在第一次调用时刷新
        if (!isRefreshed) {
            isRefreshed = true;
            mCommunityView.scrollToTopAndRefresh(baseGame);
        }
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        mCommunityView.handleOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        mCommunityView.handleOnSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        mCommunityView.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void changeArrowView(boolean isShow) {
        if (getParentFragment() != null) {
            ((HomeFragment) getParentFragment()).changeArrowView(isShow);
        }
    }

    @Override
    public String getAnalyticsTitle() {
        return AppConfigManager.getInstance().getFragmentTitle(this);
    }

    public boolean getIsYXCircle() {
        return false;
    }

    @Override
    public Game getGame() {
        // Reads from the presenter, so it works only after onCreate has built it.
        return mPresenter.getGame();
    }

    public boolean getIsViewMaster() {
        return false;
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return null;
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        // Passes the presenter's current game, not mGame, to the community view's click handling.
        mCommunityView.handleOnClickListener(v, getActivity(), mPresenter.getGame());
    }
}
