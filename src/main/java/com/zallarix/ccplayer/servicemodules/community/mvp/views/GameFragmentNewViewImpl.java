/*
 * Drives a game community page: it looks up a pull-to-refresh header pager, a tab strip pager and
 * an empty view from a layout, builds one tab fragment per community tab, and switches between the
 * body and an empty page depending on load results. Loaded data arrives through
 * onGetDataSuccess/onGetDataFail or an EBPostTop-triggered request and goes to
 * handleRefreshSuccess, which stores it in mCommunity and rebuilds header, tabs and body. Call
 * order matters: setPresenter before attach, setSendPostProxy and attach before findView, then
 * bindData and setListener. onCreate/onDestroy register and unregister with the default EventBus,
 * whose main-thread events patch header fields, members, refresh state and pager scrolling.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.ValueFlagPair;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.community.CommunityActionHelper;
import com.zallarix.ccplayer.servicemodules.community.activities.WebCommunityPublishActivity;
import com.zallarix.ccplayer.servicemodules.community.customviews.GameHomeView;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommunityUpdate;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCompleteRefreshGameFragment;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBExitCommunity;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBFollowGame;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostTop;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBRefreshGameFragment;
import com.zallarix.ccplayer.servicemodules.community.fragments.PostListFragment;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.models.PostTabModel;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.ICommunity;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.IManagerPresenter;
import com.zallarix.ccplayer.servicemodules.discovery.events.DiscoveryEvent;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogout;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.recommend.model.BaseRecommend;
import com.zallarix.lib.localalbum.AttachImageItem;
import com.zallarix.lib.pullToRefresh.library.PullToGameHomeRefreshView;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ProcessCleaner;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.PagerSlidingTabStripViewPager;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the TabViewPagerHelper callback (fragment cache lookup, creation, page selection), the
 * community view for the presenter, the send-post proxy and the pull-to-refresh listener, so all
 * of these callbacks land on this one object.
 */
public class GameFragmentNewViewImpl implements TabViewPagerHelper.PagerCallback,
        ICommunity.ICommunityView<Community, IManagerPresenter>, SendPostViewProxy.ISendPostProxy, PullToRefreshBase.OnRefreshListener {
    protected static final String TAG = "CommunityViewImpl";
    /**
     * Owns the header widgets; most header updates are delegated to it.
     */
    protected GameHeadViewProxy mGameHeadViewProxy = new GameHeadViewProxy();
    /**
     * Passing this as the callback makes the helper call back into getFragmentFromCache,
     * createFragment and onPageSelected below.
     */
    private TabViewPagerHelper mTabViewPagerHelper = new TabViewPagerHelper(this, 0, 3);
    protected HeaderViewPager mHeaderViewPager;
    /**
     * Null until the first successful load. The EBCommunityUpdate and EBExitCommunity handlers,
     * convert and handleOnActivityResult read it directly, so they assume a load has already
     * completed.
     */
    protected Community mCommunity;
    protected PagerSlidingTabStripViewPager mPagerSlidingTabStripViewPager;
    protected EmptyView mEmptyView;
    protected boolean mShowTitleBarLeftImage;
    /**
     * Tab index that the next initFragment applies; it is stored even while no tab fragments exist
     * yet.
     */
    private int mCurrentIndex;
    /**
     * Becomes true after the first successful load and is not reset here; after that, a failed
     * refresh keeps the current page instead of showing the empty page.
     */
    private boolean isLoadData = false;
    /**
     * Set through setPresenter; attach passes whatever presenter is held at that moment on to the
     * header proxy.
     */
    IManagerPresenter mPresenter;
    protected BaseFragment mBaseFragment;

    private View layout;
    /**
     * Passed to setCategories on the next initFragment; initData and prepareRefresh overwrite it.
     */
    protected boolean mForceRefresh;

    protected PullToGameHomeRefreshView mPullToGameHomeRefreshView;

    public void setShowTitleBarLeftImage(boolean showTitleBarLeftImage) {
        mShowTitleBarLeftImage = showTitleBarLeftImage;
    }

    /**
     * Injected through setSendPostProxy; findView calls it, so it must be set before findView
     * runs.
     */
    protected SendPostViewProxy mSendPostViewProxy;



    @Override
    public void attach(BaseFragment fragment) {
        // findHeaderView later reads mBaseFragment.getActivity(), so attach must run before
        // findView.
        mBaseFragment = fragment;
        mGameHeadViewProxy.attach(this, mPresenter);
    }

    @Override
    public TabViewPagerHelper getTabPagerHelper() {
        return mTabViewPagerHelper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    /**
     * Action left pending by a login event; 0 means none. doEbLogin consumes it after the next
     * successful load.
     */
    private int operatorType = 0;

    @Override
    public void findView(View layout) {
        this.layout = layout;
        mPullToGameHomeRefreshView = (PullToGameHomeRefreshView) layout.findViewById(R.id.header_view_pager);
        // The header pager is the scrolling child wrapped by the pull-to-refresh view, so pulling
        // it down starts a refresh.
        mHeaderViewPager = (HeaderViewPager) mPullToGameHomeRefreshView.getRefreshableView();
        mHeaderViewPager.setOrientation(LinearLayout.VERTICAL);
        mPagerSlidingTabStripViewPager = (PagerSlidingTabStripViewPager) layout.findViewById(R.id.tabViewPager);
        findHeaderView(layout);
        mSendPostViewProxy.setPostBtnTopMargin(false);
        mEmptyView = (EmptyView) layout.findViewById(R.id.emptyView);
    }


    protected void findHeaderView(View layout) {

        mGameHeadViewProxy.findViews(mBaseFragment.getActivity(), layout);
    }

    @Override
    public void updateGameIconRedPointViewVisibility(boolean isVisibility) {
        mGameHeadViewProxy.updateGameIconRedPointViewVisibility(isVisibility);
    }

    @Override
    public void updateCurrentGame(BaseGame game) {
    }

    @Override
    public void updateCurrentIndex(int index) {
        mCurrentIndex = index;
        // The pager is moved only once tab fragments exist; before that, only the stored index
        // takes effect, through initFragment.
        if (mTabViewPagerHelper.getFragments().size() > 0) {
            mPagerSlidingTabStripViewPager.setCurrentItem(index);
        }
    }

    @Override
    public void bindData() {
        // Binds the tab pager to the child fragment manager before the header binds, so later
        // setCategories calls have a pager to fill.
        initTabViewPagerHelper();

        mGameHeadViewProxy.bindData(mBaseFragment);

    }

    /**
     * Applies the stored tab index, replaces the tab list for the given game id using the stored
     * force flag, then redraws the indicator.
     */
    protected void initFragment(int gId, List<TabViewPagerHelper.ICategory> categories) {
        mTabViewPagerHelper.setCurrentIndex(mCurrentIndex);

        mTabViewPagerHelper.setCategories(true, gId, categories, mForceRefresh);
        mTabViewPagerHelper.refreshIndicator();
    }

    protected void initTabViewPagerHelper() {
        // Uses the fragment's child manager, so the tab fragments belong to mBaseFragment.
        mTabViewPagerHelper.bindPager(mPagerSlidingTabStripViewPager, mBaseFragment.getChildFragmentManager());
        mTabViewPagerHelper.setTabLayoutRes(R.layout.tab_top);
    }

    @Override
    public void setListener() {
        setHeaderViewListener();

        mPagerSlidingTabStripViewPager.getViewPager().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On each move event the header pager is asked to disallow and then re-allow
                // interception; returning false leaves the event to the ViewPager's own handling.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mHeaderViewPager.requestHeaderViewPagerDisallowInterceptTouchEvent(true);
                    mHeaderViewPager.requestHeaderViewPagerDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    protected void setHeaderViewListener() {
        mHeaderViewPager.setOnChildTopListener(new HeaderViewPager.OnChildTopListener() {
            @Override
            public void getIsChildTop(boolean isChildTop) {
                // The divider under the tab strip is hidden while the child list is at its top and
                // shown once it scrolls.
                mPagerSlidingTabStripViewPager.setDividerLineVisible(isChildTop ? View.GONE : View.VISIBLE);
            }
        });
        mPullToGameHomeRefreshView.setOnRefreshListener(this);

        mPullToGameHomeRefreshView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<GameHomeView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<GameHomeView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                handleSetOnPullEventListener(state);
            }
        });
        mGameHeadViewProxy.setListener(mBaseFragment);
    }

    protected void handleSetOnPullEventListener(PullToRefreshBase.State state) {
        // RESET hides the header divider; every other pull state, such as pulling or released,
        // shows it.
        if (state == PullToRefreshBase.State.RESET) {
            mGameHeadViewProxy.updateDividerLineVisible(View.GONE);
        } else {//pull down  // release
            mGameHeadViewProxy.updateDividerLineVisible(View.VISIBLE);
        }
    }

    /**
     * Always takes the scroll-to-top path; for example, scrollToTopAndRefresh(7, false) runs
     * scrollToTopAndRefresh(7, true, false).
     */
    public void scrollToTopAndRefresh(int gId, boolean forceRefresh) {
        scrollToTopAndRefresh(gId, true, forceRefresh);
    }

    public void scrollToTopAndRefresh(int gId, boolean pageToTop, boolean forceRefresh) {

        // With pageToTop the header is scrolled and may reload, then every tab list is scrolled to
        // the top. Otherwise it reloads directly, with fetch strategy 0 when forced and 1 when
        // not; for example, forceRefresh true gives initData(gId, 0, true, true).
        if (pageToTop) {
            pageToTopRefresh(gId, forceRefresh);
            listToTop();
        } else {//重新加载数据
            initData(gId, forceRefresh ? 0 : 1, forceRefresh, true);
        }
    }

    /**
     * 切换游戏fragment
     *
     * @param currentGame  选择的游戏
     * @param forceRefresh 强制刷新
     */
    @Override
    public void prepareRefresh(BaseGame currentGame, boolean forceRefresh, boolean refresh) {
        // Does nothing until findView has run or when no game is given.
        if (mHeaderViewPager == null || currentGame == null) {
            return;
        }

        // The header is scrolled back only when its offset is above a threshold of 0 dp; for
        // example, scrollY 120 leads to scrollTo(0, -120).
        int minHeight = ScreenUtil.dipToPx(0.0F);

        int mHeaderViewPagerScrollY = mHeaderViewPager.getScrollY();

        if (mHeaderViewPagerScrollY > minHeight) {
            mHeaderViewPager.scrollTo(0, -mHeaderViewPagerScrollY);
        }

        listToTop();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(TAG, "initData gId = " + currentGame.getGId());
        }

            // Only a positive game id starts the spinner and stores the force flag; this method
            // requests no data itself.
            if (currentGame.getGId() > 0) {
                if (refresh && mPullToGameHomeRefreshView != null) {
                    mPullToGameHomeRefreshView.startRefreshing();
                }
                mForceRefresh = forceRefresh;
            }
    }

    /**
     * scrollToTop returns true only when there is no header pager, so whenever the pager exists
     * this reloads with fetch strategy 1.
     */
    private void pageToTopRefresh(int gId, boolean forceRefresh) {
        boolean pageToTop = scrollToTop();
        if (!pageToTop) {
            initData(gId, 1, forceRefresh, true);
        }
    }

    private void pageToTopRefresh(BaseGame game, boolean forceRefresh) {
        boolean pageToTop = scrollToTop();
        if (!pageToTop) {
            initData(game, 1, forceRefresh, true);
        }
    }

    /**
     * Returns true only for a missing header pager; the scroll itself does not affect the result.
     */
    private boolean scrollToTop() {
        boolean pageToTop = false;
        if (mHeaderViewPager == null) {
            pageToTop = true;
        } else {
            int minHeight = ScreenUtil.dipToPx(0.0F);
            int mHeaderViewPagerScrollY = mHeaderViewPager.getScrollY();

            if (mHeaderViewPagerScrollY > minHeight) {
                mHeaderViewPager.scrollTo(0, -mHeaderViewPagerScrollY);
            }
        }
        return pageToTop;
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void updateTitle(BaseGame game) {
    }

    /**
     * Refreshes the header from mCommunity. On the test server, when the join button is visible,
     * posts a guide for it so it runs from the button's message queue rather than inside this
     * call.
     */
    public void updateHeaderUI() {
        mGameHeadViewProxy.updateHeaderUI(mCommunity);

        final View joinCommunityStv = mGameHeadViewProxy.getJoinCommunityStv();

        boolean testServer = AppConstants.isTestServer();
        if (testServer && joinCommunityStv.getVisibility() == View.VISIBLE) {
            joinCommunityStv.post(new Runnable() {
                @Override
                public void run() {
                    ProcessCleaner.showGuideView(getContext(), joinCommunityStv);
                }
            });
        }
    }

    /**
     * Shows the body and hides the empty view. The tab strip is hidden for zero or one tab; for
     * example, one tab hides it and two tabs show it.
     */
    protected void updateBodyUI() {
        setEmptyViewVisible(View.GONE);
        mPagerSlidingTabStripViewPager.setVisibility(View.VISIBLE);
        mHeaderViewPager.setVisibility(View.VISIBLE);

        if (mCommunity.getTabList().size() <= 1) {
            mPagerSlidingTabStripViewPager.setPagerSlidingTabStripVisible(View.GONE);
        } else {
            mPagerSlidingTabStripViewPager.setPagerSlidingTabStripVisible(View.VISIBLE);
        }

    }

    /***
     *  获取数据成功
     *
     */
    public void handleRefreshSuccess(Community community) {
        // mCommunity must be set first, because getGame, updateHeaderUI and createFragment
        // (reached through initFragment) all read it.
        mCommunity = community;

        final BaseGame currentGame = getGame();

        updateTitle(currentGame);

        updateHeaderUI();

        List<TabViewPagerHelper.ICategory> categories = mCommunity.getTabList();
        initFragment(mCommunity.getGId(), categories);
        updateBodyUI();
        // Set before doEbLogin so that any pending post or chat-room action runs against loaded
        // data.
        isLoadData = true;
        doEbLogin();
    }

    /**
     * The game id is only logged; the game actually loaded is the globally selected one.
     */
    public void initData(int gId, int fetchStrategy, boolean forceRefresh, boolean resetCurTab) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(TAG, "initData gId = " + gId);
        }
        initData(fetchStrategy, forceRefresh, resetCurTab);
    }

    /**
     * The game argument is ignored; the globally selected game is used.
     */
    public void initData(BaseGame baseGame, int fetchStrategy, boolean forceRefresh, boolean resetCurTab) {

        initData(fetchStrategy, forceRefresh, resetCurTab);
    }



    /**
     * The third parameter receives resetCurTab from the overloads above and decides only whether
     * the spinner starts. The selected id is captured before the background task runs, so the id
     * saved is the one current at call time.
     */
    public void initData(int fetchStrategy, boolean forceRefresh, boolean refresh) {
        mForceRefresh = forceRefresh;

        final int currentSelectedGId = GlobalGame.getInstance().getCurrentSelectedGId();

        if (refresh && mPullToGameHomeRefreshView != null) {
            mPullToGameHomeRefreshView.startRefreshing();
        }
        // The presenter always receives the globally selected game, whatever game the caller
        // passed.
        mPresenter.scrollToTopAndRefresh(GlobalGame.getInstance().getSelectedGame(), fetchStrategy, true, true);

        AppContext.getInstance().executeTask(new Runnable() {

            @Override
            public void run() {

                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug("NavigationVideoPresenter", "save gid = " + currentSelectedGId);
                }

                AppSettings.setLatestSelectedGame(currentSelectedGId);
            }
        });
    }


    /**
     * Scrolls the lists at once and defers the header scroll and forced reload to the header
     * pager's message queue.
     */
    @Override
    public void scrollToTopAndRefresh(final BaseGame game) {
        listToTop();

        mHeaderViewPager.post(new Runnable() {
            @Override
            public void run() {
                pageToTopRefresh(game, true);
            }
        });

    }
    /**
     * Shared failure handler for presenter loads and for the EBPostTop request; it always shows a
     * toast with the message.
     */
    public void handleRefreshFail(String message, Community community) {
        ToastUtil.showToast(message, getActivity(), R.drawable.icon_alert);
        // The empty page is shown only when nothing has loaded yet. The success path still runs
        // below and shows the body again when the failed response carries community data.
        if (!isLoadData) {
            hidePage();
        }

        if (community != null) {
            handleRefreshSuccess(community);
        }
    }

    /**
     * Replaces the header pager with a clickable empty page; does nothing before findView has run.
     */
    protected void hidePage() {
        if (mHeaderViewPager != null) {
            mHeaderViewPager.setVisibility(View.GONE);
            setEmptyTipsForNoData(EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.click_view_to_refresh_empty_tips), "…(⊙＿⊙；)…", true), true);
        }
    }


    private void listToTop() {
        if (mTabViewPagerHelper != null) {
            mTabViewPagerHelper.listAllToTop();
        }
    }


    /**
     * Reloads only when the id differs from the current selection. The two-argument overload is
     * used, so this scrolls to top without forcing a refresh.
     */
    private void changeCommunity(int gId) {
        if (GlobalGame.getInstance().isDiff(gId)) {
            scrollToTopAndRefresh(gId, false);
        }
    }

    /**
     * Clears operatorType before acting, so each pending action runs once per login event.
     */
    private void doEbLogin() {
        if (operatorType != 0) {
            if (operatorType == EBLogin.ACTION_SEND_POST) {
                operatorType = 0;
                mSendPostViewProxy.handlePostViewClick(getActivity());
            } else if (operatorType == EBLogin.ACTION_ENTER_CHAT_ROOM) {
                operatorType = 0;
                mGameHeadViewProxy.enterInChatRoom(getActivity());
            }
        }
    }




    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogin event) {
        // Handled only on the test server. Post and chat-room actions are remembered for
        // doEbLogin, and the chat-room action also goes to the header proxy; the cache is reset
        // and the first page of followed games is requested.
        boolean testServer = AppConstants.isTestServer();
        if (testServer) {
            if (event.getAction() == EBLogin.ACTION_SEND_POST) {
                this.operatorType = event.getAction();
            } else if (event.getAction() == EBLogin.ACTION_ENTER_CHAT_ROOM) {
                this.operatorType = event.getAction();
                mGameHeadViewProxy.onEventMainThread(event);
            }
            AppCache.init();
            mPresenter.getFollowGames(mBaseFragment, 1, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogout event) {
        boolean testServer = AppConstants.isTestServer();
        // On a successful logout on the test server, clears the cache, shows a non-clickable empty
        // page and requests the first page of followed games.
        if (testServer && event.isLogoutSuccess()) {
            AppCache.init();
            setEmptyTipsForNoData(AppInfoUtil.getString2(R.string.login_or_click_arrow_empty_tips), false);
            mHeaderViewPager.setVisibility(View.GONE);
            mPresenter.getFollowGames(mBaseFragment, 1, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBPostTop event) {
        // Only a positive post id triggers a refetch for the selected game. Both outcomes reuse
        // the normal handlers, so a failed response that still carries data is rendered as well.
        if (event.tId > 0) {
            ApiRequests.getCommunityListFiltered(this, "", 1, GlobalGame.getInstance().getCurrentSelectedGId(), 0L, 20, 0x53, 1, null, event.mIsToastModulesDesc, new JsonCallback<LzyResponse<Community>>() {
                @Override
                public void onFailure(LzyResponse<Community> response, Call call, Response response1) {
                    handleRefreshFail(response.getDesc(), response.getData());
                }

                @Override
                public void onSuccess(LzyResponse<Community> response, Call call, Response response1) {
                    Community community = response.getData();
                    handleRefreshSuccess(community);
                }
            });
        }
    }


    /**
     * Copies the top posts into a new list typed as community models, sized to the source list;
     * the community's list itself is not modified.
     */
    protected List<CommunityActionHelper.ICommunityModel> convert() {
        List<BaseRecommend> topPostList = mCommunity.getTopPostList();
        List<CommunityActionHelper.ICommunityModel> list = new ArrayList<>(topPostList.size());
        list.addAll(topPostList);
        return list;
    }


    /**
     * With a click listener, the empty page retries: a positive selected game id forces a
     * scroll-to-top reload, otherwise the first page of followed games is fetched again.
     */
    public void setEmptyTipsForNoData(String content, final boolean enabledOnClickListener) {
        if (mEmptyView != null) {
            setEmptyViewVisible(View.VISIBLE);
            mEmptyView.showEmptyState(2, View.VISIBLE, content, enabledOnClickListener ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentSelectedGId = GlobalGame.getInstance().getCurrentSelectedGId();
                    if (currentSelectedGId > 0) {
                        scrollToTopAndRefresh(currentSelectedGId, true);
                    } else {
                        mPresenter.getFollowGames(mBaseFragment, 1, true);
                    }
                }
            } : null);
        }
    }

    protected void setEmptyViewVisible(int visibility) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(visibility);
        }
    }

    /**
     * Linear search by category id through the helper's cached fragments, each cast to
     * TabFragment. A match is removed from the given list so it cannot be handed out twice; null
     * tells the helper to create a new fragment.
     */
    @Override
    public TabViewPagerHelper.TabFragment getFragmentFromCache(TabViewPagerHelper.ICategory category, List<Fragment> fragments) {
        for (int i = 0; i < fragments.size(); i++) {
            TabViewPagerHelper.TabFragment tabFragment = (TabViewPagerHelper.TabFragment) fragments.get(i);
            if (tabFragment.getCategory().getId() == category.getId()) {
                fragments.remove(i);
                return tabFragment;
            }
        }
        return null;
    }

    @Override
    public TabViewPagerHelper.TabFragment createFragment(TabViewPagerHelper.ICategory category) {
        // New tab fragments are built from the current mCommunity, so they reflect the community
        // loaded last.
        return PostListFragment.createFragment(mCommunity, category);
    }

    @Override
    public void onPageSelected(TabViewPagerHelper.ICategory category, TabViewPagerHelper.TabFragment fragment, boolean resumed, int position) {
        // Post-list tabs become the header pager's scroll target, and the divider follows whether
        // that list is at its top.
        if (fragment instanceof PostListFragment) {
            mHeaderViewPager.setCurrentScrollableContainer((PostListFragment) fragment);
            mPagerSlidingTabStripViewPager.setDividerLineVisible(mHeaderViewPager.isChildTop() ? View.GONE : View.VISIBLE);
        }
        // While the header is not collapsed, the newly selected list is reset to the top so it
        // lines up with the expanded header.
        if (!mHeaderViewPager.isStickied()) {//header 没有收缩
            fragment.listToTop();
        }

        int gId = GlobalGame.getInstance().getCurrentSelectedGId();
        if (fragment instanceof PostListFragment) {

            // Only post-list tabs are refreshed, always for the globally selected game id.
            fragment.refresh(gId, category, resumed, true);
        }

    }

    @Override
    public void setCurrentScrollableContainer(HeaderPageContracts.ScrollContainer scrollContainer) {
        mHeaderViewPager.setCurrentScrollableContainer(scrollContainer);
    }

    @Override
    public Activity getActivity() {

        return mBaseFragment.getActivity();
    }

    /**
     * Subscribed to push news but takes no action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushNews news) {

    }

    @Override
    public RedPoint handleRedPoint() {
        return new RedPoint();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A missing gId extra yields 0; any exception while switching is only logged.
        try {
            changeCommunity(intent.getIntExtra("gId", 0));
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(TAG, e);
            }
        }
    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Starts the spinner and asks the current tab to reload through EBRefreshGameFragment. The
        // spinner is stopped by onCompleteRefresh when EBCompleteRefreshGameFragment arrives; the
        // category is cast to PostTabModel.
        if (mPullToGameHomeRefreshView != null) {
            mPullToGameHomeRefreshView.startRefreshing();
        }
        TabViewPagerHelper.ICategory category = mTabViewPagerHelper.getCurrentCategory();
        if (category != null) {

            EventBus.getDefault().post(EBRefreshGameFragment.getInstance((PostTabModel) category, GlobalGame.getInstance().getCurrentSelectedGId()));
        }

    }



    public void onCompleteRefresh() {

        if (mPullToGameHomeRefreshView != null) {
            mPullToGameHomeRefreshView.refreshComplete();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCompleteRefreshGameFragment event) {
        if (event != null) {
            onCompleteRefresh();
        }
    }

    @Override
    public void requestViewPagerDisallowInterceptTouchEvent(boolean disallow) {
        mPagerSlidingTabStripViewPager.getViewPager().requestDisallowInterceptTouchEvent(disallow);
    }



    /**
     * Any Matrix posted on the bus stops the tab ViewPager from intercepting touches.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Matrix matrix) {
        requestViewPagerDisallowInterceptTouchEvent(true);
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 2 with RESULT_OK: opens the publish screen with the selected
        // images, using the returned game or, when none is returned, the current community's game.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            ArrayList<AttachImageItem> selectImageList = (ArrayList<AttachImageItem>) data.getSerializableExtra("selectedImages");
            BaseGame game = (BaseGame) data.getSerializableExtra("game");
            WebCommunityPublishActivity.startToMe(getActivity(), game == null ? mCommunity.getGame() : game, selectImageList, getIsYXCircle());
        }

    }

    @Override
    public void handleOnSaveInstanceState(Bundle outState) {
        // Tab state is saved and restored through the helper; restore is skipped when there is no
        // saved bundle.
        if (mTabViewPagerHelper != null) {
            mTabViewPagerHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        if (savedInstanceState != null && mTabViewPagerHelper != null) {
            mTabViewPagerHelper.onViewStateRestored(savedInstanceState);
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public boolean getIsYXCircle() {
        return false;
    }

    @Override
    public boolean checkUserPan() {
        // The host activity must be a BaseActivity, or the cast fails.
        return ((BaseActivity) getActivity()).checkUserPan();
    }

    @Override
    public void setCurrentItem(int position) {
        // Forwards tab changes to the parent fragment, which must implement ISendPostProxy;
        // nothing happens when there is no parent.
        SendPostViewProxy.ISendPostProxy proxy = (SendPostViewProxy.ISendPostProxy) mBaseFragment.getParentFragment();
        if (proxy != null) {
            proxy.setCurrentItem(position);
        }
    }

    @Override
    public Game getGame() {
        return mCommunity != null ? mCommunity.getGame() : null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiscoveryEvent event) {
        // Only type 2 events update the presenter's newest id and then request the first page of
        // followed games.
        if (event != null && event.getType() == 2) {

            long newestId = event.getData().getGame().getNewestId();
            mPresenter.updateNewestId(newestId);
            mPresenter.getFollowGames(mBaseFragment, 1, false);
        }
    }


    @Override
    public void onGetDataSuccess(Community game, boolean resumed, int position) {

    }

    @Override
    public void onGetDataSuccess(Community game, boolean isHotSwitch) {
        handleRefreshSuccess(game);
    }


    @Override
    public void onGetDataFail(String desc, Community g, boolean networkFail) {
        handleRefreshFail(desc, g);
    }

    @Override
    public IManagerPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void setPresenter(IManagerPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void handleOnAttachFragment(Fragment fragment) {
        mTabViewPagerHelper.attachFragment(fragment);
    }

    @Override
    public int getCurrentItem() {
        return mPagerSlidingTabStripViewPager.getCurrentItem();
    }

    void setSendPostProxy(SendPostViewProxy proxy) {
        mSendPostViewProxy = proxy;
    }

    @Override
    public void handleOnClickListener(View v, Context context, Game game) {
        mGameHeadViewProxy.handleOnClickListener(v);
    }

    @Override
    public void initData(BaseGame game, TabViewPagerHelper.ICategory category, boolean forceRefresh) {
        // Only the game id is used; the category and force flag are ignored.
        mTabViewPagerHelper.refresh2(game.getGId(), true);
    }

    @Override
    public Object getOkGoTag() {
        return mBaseFragment.getOkGoTag();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueFlagPair valueFlagPair) {
        if(valueFlagPair != null) {
            // Code 1 turns swiping between tabs on or off according to the pair's flag.
            if(valueFlagPair.getCode() == 1){
                boolean enabled = valueFlagPair.isEnabled();
                if(mPagerSlidingTabStripViewPager != null)
                    mPagerSlidingTabStripViewPager.setViewPagerCanScroll(enabled);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCommunityUpdate communityUpdate) {
        final Game game = communityUpdate.getGame();
        final Game curGame = mCommunity.getGame();
        // Applies only to the displayed community. Update-flag bits select the fields to copy: 1
        // name, 4 intro, 2 icon, 0x80 type id. For example, flag 5 copies name and intro but
        // leaves the icon. The audit state is always copied.
        if (curGame.getGId() == game.getGId()) {
            if ((game.getUpdateFlag() & 1) > 0) {
                curGame.setGName(game.getGName());
                mGameHeadViewProxy.setCommunityName(curGame.getGName());
            }
            if ((game.getUpdateFlag() & 4) > 0) {
                curGame.setGIntro(game.getGIntro());
                mGameHeadViewProxy.setCommunityIntro(curGame.getGIntro());
            }
            if ((game.getUpdateFlag() & 2) > 0) {
                curGame.setGIcon(game.getGIcon());
                mGameHeadViewProxy.setCommunityIcon(curGame.getGIconPicUrl(curGame.getGIcon()), curGame.getGIcon());
            }
            if ((game.getUpdateFlag() & 0x80) > 0) {
                curGame.setGTypeId(game.getGTypeId());
            }
            if (communityUpdate.isUpdateMembers()) {
                mGameHeadViewProxy.updateCommunityMembers(game);
            }

            curGame.setAuditState(game.getAuditState());
            mGameHeadViewProxy.updateVerifyTv(game);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBExitCommunity event) {
        Game curGame = mCommunity.getGame();
        // Events for other communities are ignored.
        if (curGame.getGId() != event.getGId()) {
            return;
        }
        List<User> activeMemberList = curGame.getActiveMemberList();
        // Removes the first active member with the matching uid; the break exits the for-each
        // right after removal, which avoids the ConcurrentModificationException further iteration
        // would throw.
        for (User user : activeMemberList) {
            if (user.getUid() == event.getUid()) {
                activeMemberList.remove(user);
                mGameHeadViewProxy.updateCommunityMembers(curGame);
                break;
            }
        }
        // The member count drops by one whether or not the user was in the active list.
        curGame.setMemberCount(curGame.getMemberCount() - 1);
        mGameHeadViewProxy.updateMemberCount(curGame);
        // When the current account left, the community is marked unfollowed, the join button is
        // refreshed and an EBFollowGame event is posted for other listeners.
        if (AppContext.getInstance().getAccountUid() == event.getUid()) {
            curGame.setHasFollow(0);
            mGameHeadViewProxy.updateJoinCommunityStv(curGame);

            EventBus.getDefault().post(EBFollowGame.getInstance(curGame));
        }
    }

    public SendPostViewProxy getSendPostViewProxy() {
        return mSendPostViewProxy;
    }
}
