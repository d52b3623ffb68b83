/*
 * Hosts the home screen: a tab pager whose tabs come from the recommend request, plus a send-post
 * button, an empty view and red-point badges. requestData calls getTabs(0), whose callbacks feed
 * handleGetDataSuccess or handleGetDataFail. A successful load replaces the tab list, picks the
 * starting tab, then either refreshes the existing tab fragments or rebuilds them when the tab set
 * changed, and finally schedules the guide hints and updates the empty view. EventBus
 * subscriptions, registered in bindData and removed in onDestroy, keep the badge count and pager
 * swiping in step with other screens. The list, mRecommendResult and isNeedShowGuide fields are
 * shared between the load path and setUserVisibleHint.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.TabViewPagerHelper.ICategory;
import com.zallarix.ccplayer.base.TabViewPagerHelper.TabFragment;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.base.ValueFlagPair;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostBarMsgRead;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBUpdateSendPostUI;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.ccplayer.servicemodules.recommend.model.RecommendResult;
import com.zallarix.ccplayer.servicemodules.session.events.IntPair;
import com.zallarix.ccplayer.servicemodules.session.events.WhisperSessionList;
import com.zallarix.ccplayer.servicemodules.userbehavior.AnalyticsTask;
import com.zallarix.ccplayer.servicemodules.yxintegrationsystem.flags.CodeFlag;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ProcessCleaner;
import com.zallarix.util.SignInAlarmHelper;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends TitleBarFragment implements BaseActivity.HandlerProvider, TabViewPagerHelper.PagerCallback, IHome, SendPostViewProxy.ISendPostProxy {

    protected HomePagerView mTabPagerView; //ViewPager容器
    /**
     * Built together with the fragment and handed this fragment, which implements the pager
     * callback methods below (createFragment, getFragmentFromCache, onPageSelected).
     */
    protected TabViewPagerHelper mTabViewPagerHelper = new TabViewPagerHelper(this, 1);
    /**
     * Current tab categories, cleared and refilled on every successful load; an empty list makes
     * handleEmptyView show the retry state and makes setUserVisibleHint reload.
     */
    private ArrayList<ICategory> list = new ArrayList<>();
    //发帖
    private SendPostViewProxy mSendPostViewProxy;
    /**
     * Last loaded result; createFragment compares tab ids against its scroll id, and isDiff reads
     * its tab list.
     */
    private RecommendResult mRecommendResult;
    /**
     * Set when tabs load while the fragment is hidden, so the guide is shown on the next visible
     * hint instead.
     */
    boolean isNeedShowGuide = false;
    private EmptyView mEmptyView;
    View mTitleTabView; //TitleBar View


    public View getTitleTabView() {
        return mTitleTabView;
    }


    public SendPostViewProxy getSendPostViewProxy() {
        return mSendPostViewProxy;
    }

    public HomeFragment() {
        super();
        // Created in the constructor, so getSendPostViewProxy never returns null, even before the
        // views exist.
        mSendPostViewProxy = new SendPostViewProxy();

    }

    public static HomeFragment getInstance() {
        return new HomeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ViewGroup createWrapperView() {
        return createFrameLayoutWrapperView();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_home;
    }

    @Override
    protected void findView(View rootView) {
        super.findView(rootView);
        mEmptyView = (EmptyView) rootView.findViewById(R.id.emptyView);

        // The empty view is pushed down by the title bar height so it does not cover the title
        // bar.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mEmptyView.getLayoutParams();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.title_bar_height);
        } else {
            // Above KitKat the status bar height is added as well, so the empty view starts below
            // both bars.
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.title_bar_height) + ScreenUtil.getStatusBarHeight(getActivity());
        }

        mTitleTabView = rootView.findViewById(R.id.tabStripView);
        mTabPagerView = (HomePagerView) rootView.findViewById(R.id.tabPagerView);

        // The proxy is attached to this fragment before it looks up its views and sets its
        // listeners.
        mSendPostViewProxy.attach(HomeFragment.this, true); //发帖
        mSendPostViewProxy.findView(rootView); //发帖
        mSendPostViewProxy.setListener();

        mSendPostViewProxy.setPostBtnTopMargin(false);
        mWrapperView.setBackgroundResource(R.color.bg_color);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mSendPostViewProxy.setListener(); //发帖
        mTabPagerView.setListener(this);
    }

    @Override
    protected void bindData() {
        super.bindData();

        // Child fragment manager is used, so tab fragments are nested under this fragment's
        // lifecycle.
        mTabViewPagerHelper.bindPager(mTabPagerView, getChildFragmentManager());
        mTabViewPagerHelper.setTabLayoutRes(R.layout.item_home_tab_bar);
        mTabViewPagerHelper.setTabPadding(ScreenUtil.dipToPx(10.0F), 0);

        // EventBus throws if the same subscriber registers twice, hence the check in case bindData
        // runs again.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void scrollToTopAndRefresh(int type) {
        // Forwards to whichever tab is showing; does nothing while no tab fragment exists yet.
        BaseFragment fragment = (BaseFragment) mTabViewPagerHelper.getCurrentFragment();
        if (fragment != null) {
            fragment.scrollToTopAndRefresh(type);
        }
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        mTabPagerView.handleOnClick(v);
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        // The pager may not exist yet if the view was never created, so the index is saved only
        // when it does.
        if (mTabPagerView != null) {
            outState.putInt("currentIndex", mTabPagerView.getCurrentItem());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The helper reads back its own saved state; on a fresh start the bundle is null and
        // nothing is restored.
        if (savedInstanceState != null)
            mTabViewPagerHelper.onViewStateRestored(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair intPair) {
        // IntPair, WhisperSessionList and PushNews events all do the same: recompute the total
        // from RedPoint and push it to the pager.
        if (intPair != null) {
            mTabPagerView.updateRedPointCount(RedPoint.getAllRedPointCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WhisperSessionList whisperSessionList) {
        if (whisperSessionList != null) {
            mTabPagerView.updateRedPointCount(RedPoint.getAllRedPointCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushNews pushNews) {
        if (pushNews != null) {
            mTabPagerView.updateRedPointCount(RedPoint.getAllRedPointCount());
        }
    }

    @Override
    public String getAnalyticsTitle() {
        return AppConfigManager.getInstance().getFragmentTitle(this);
    }

    @Override
    public TabFragment getFragmentFromCache(ICategory category, List<Fragment> fragmentList) {
        // Ignores the category and takes the first cached fragment, removing it so the next call
        // gets the following one; an empty list makes remove(0) throw.
        return (TabFragment) fragmentList.remove(0);
    }

    @Override
    public TabFragment createFragment(ICategory category) {
        // Stays 0 when nothing has loaded, so only a category with id 0 would then take the first
        // branch, receiving a null result.
        int recommendId = 0;
        if (mRecommendResult != null)
            recommendId = mRecommendResult.getScrollId();
        // The tab whose id equals the scroll id reuses the already loaded result; e.g. scroll id 3
        // hands mRecommendResult to the tab with id 3, other tabs get a fragment without it.
        if (category.getId() == recommendId) {
            return RecommendFragment.createFragment(category, mRecommendResult);
        } else {
            return RecommendFragment.createFragment(category);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostBarMsgRead ebPostBarMsgRead) {
        // Only read events change the badge count; unread events are ignored.
        if (ebPostBarMsgRead.isRead()) {
            mTabPagerView.updateRedPointCount(RedPoint.getAllRedPointCount());
        }
    }

    @Override
    public void onPageSelected(ICategory category, TabFragment tabFragment, boolean fromCache, int position) {
        // Every page selection refreshes the chosen tab, passing along whether its fragment came
        // from the cache.
        tabFragment.refresh(0, category, fromCache, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBUpdateSendPostUI event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueFlagPair valueFLagPair) {
        if (valueFLagPair != null) {
            // Only code 0 toggles pager swiping; other codes are ignored here.
            if (valueFLagPair.getCode() == 0) {
                boolean value = valueFLagPair.isEnabled();
                if (mTabPagerView != null) {
                    mTabPagerView.setViewPagerCanScroll(value);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodeFlag event) {
        if (event != null) {
            // A true flag hides the sign-in red dot on the pager; false leaves it unchanged.
            if (event.isFlag()) {
                if (mTabPagerView != null)
                    mTabPagerView.setSignRedPointTv(false);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in bindData so the destroyed fragment stops receiving
        // events.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    @Override
    public void requestData() {
        // Search type 0 is the initial load, which shows empty view state 1 while waiting.
        getTabs(0);
    }


    @Override
    public void setCurrentScrollableContainer(HeaderPageContracts.ScrollContainer fragment) {

    }

    @Override
    public void updateGameTabBar(BaseGame game, boolean goToHome) {
    }

    @Override
    public void changeArrowView(boolean showGameTab) {
    }

    @Override
    public boolean getIsYXCircle() {
        return false;
    }

    @Override
    public void setCurrentItem(int index) {
        mTabPagerView.setCurrentItem(index);
    }

    @Override
    public BaseGame getGame() {
        return GlobalGame.getInstance().getLastPostGame();
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK is forwarded, and only to the fragment the helper
        // holds at index 1.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            RecommendFragment recommendFragment = (RecommendFragment) mTabViewPagerHelper.getFragment(1);
            if (recommendFragment != null) {
                recommendFragment.handleOnActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Becoming visible after an earlier load left no tabs triggers another request.
        if (isVisibleToUser && isDataLoaded && list.size() == 0) {
            requestData();
        }
        // The pending guide is shown once and the flag cleared so it is not repeated.
        if (isVisibleToUser && isNeedShowGuide) {
            isNeedShowGuide = false;
            showGuide();
        }
        super.setUserVisibleHint(isVisibleToUser);
        // After the base class updates visibility, the recommend-page timer is paused when hiding
        // and resumed when showing, but only while the recommend tab is current.
        if (!isVisibleToUser && isCurrentRecommendFragment()) {
            AnalyticsTask.onPauseAnalyticsTask("event_recommendpage_time");
        } else if (isVisibleToUser && isCurrentRecommendFragment()) {
            AnalyticsTask.onResumeAnalyticsTask("event_recommendpage_time");
        }
    }

    private boolean isCurrentRecommendFragment() {
        // Any missing helper, pager or category means the recommend tab cannot be current.
        if (mTabViewPagerHelper == null || mTabViewPagerHelper.getViewPager() == null || mTabViewPagerHelper.getCurrentCategory() == null)
            return false;
        // Requires the current category id to be 1, the current fragment to be a
        // RecommendFragment, and that fragment itself to be visible to the user.
        return mTabViewPagerHelper.getCurrentCategory().getId() == 1 && mTabViewPagerHelper.getCurrentFragment() != null && mTabViewPagerHelper.getCurrentFragment() instanceof RecommendFragment && ((RecommendFragment) mTabViewPagerHelper.getCurrentFragment()).getUserVisibleHint();
    }

    protected void getTabs(final int searchType) {
        // Empty view state 1 is shown before the request; handleEmptyView hides it again on both
        // success and failure.
        if (BaseXListViewActivity.isTypeInit(searchType)) {
            mEmptyView.showEmpty(1, View.VISIBLE, null);
        }
        // Cached and network responses both go through handleGetDataSuccess, so one request may
        // apply data twice; the second pass relies on isDiff to decide between refresh and
        // rebuild.
        ApiRequests.buildRecommendRequest(this, searchType, 0, "", new JsonCallback<LzyResponse<RecommendResult>>() {
            @Override
            public void onCacheSuccess(LzyResponse<RecommendResult> recommend, Call call) {
                super.onCacheSuccess(recommend, call);
                handleGetDataSuccess(recommend.getData());
            }

            @Override
            public void onFailure(LzyResponse<RecommendResult> recommend, Call call, Response response) {
                handleGetDataFail();
            }

            @Override
            public void onSuccess(LzyResponse<RecommendResult> recommend, Call call, Response response) {
                handleGetDataSuccess(recommend.getData());
            }
        });
    }

    protected void handleGetDataFail() {
        handleEmptyView();
    }

    protected void handleGetDataSuccess(RecommendResult recommendResult) {
        // Must be set before isDiff, which reads the new tab list, and isDiff must run before list
        // is cleared, because it compares against the old tabs.
        this.mRecommendResult = recommendResult;
        boolean isUpdate = isDiff();
        list.clear();
        list.addAll(mRecommendResult.getTabList());
        int current = getScrollIndex(mRecommendResult.getTabList(), mRecommendResult.getScrollId());
        mTabViewPagerHelper.setCurrentIndex(current);
        // Existing fragments are only refreshed when the helper already has pages and the tab ids
        // are unchanged; otherwise all fragments and the indicator are rebuilt from list.
        if (!mTabViewPagerHelper.isEmpty2() && !isUpdate) {
            mTabViewPagerHelper.refresh2(0, true);
        } else {
            mTabViewPagerHelper.initFragments(0, list, true);
            mTabViewPagerHelper.refreshIndicator();
        }
        // Posting defers the guide to a later main-thread pass so the newly built tab views can be
        // looked up; if hidden, the guide waits for setUserVisibleHint.
        mTabPagerView.post(new Runnable() {
            @Override
            public void run() {
                if (getUserVisibleHint()) {
                    showGuide();
                } else {
                    isNeedShowGuide = true;
                }
            }
        });
        handleEmptyView();
    }

    final void showGuide() {
        // Without guide flag 2, the hint is anchored on the tab named "关注", and clicking it leads
        // to the message entry hint; with the flag set, only the message entry hint shows.
        if (!AppSettings.hasGuideFlag(2)) {
            //找到关注的View
            for (int i = 0; i < list.size(); i++) {
                if ("关注".equals(list.get(i).getName())) {
                    View attentionView = mTabPagerView.getPagerSlidingTabStrip().getItemView(i);
                    // If the tab's item view is missing, or no tab has that name, no hint appears
                    // at all.
                    if (attentionView != null) {
                        ProcessCleaner.showHintWithListener(getActivity(), attentionView,
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //再显示消息入口的提示
                                        ProcessCleaner.showHint(getActivity(), mTitleTabView.findViewById(R.id.message_fl));
                                    }
                                });
                    }
                    // Stops at the first matching tab, so duplicate names get only one hint.
                    break;
                }
            }
        } else {
            //只显示消息入口的提示
            ProcessCleaner.showHint(getActivity(), mTitleTabView.findViewById(R.id.message_fl));
        }
    }

    public void handleEmptyView() {
        // State 1 is always hidden first; an empty tab list then shows state 2, whose click
        // retries with search type 1.
        mEmptyView.showEmpty(1, View.GONE, null);
        if (list.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showEmpty(2, View.VISIBLE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getTabs(1);
                }
            });
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private boolean isDiff() {
        // Reports a change when the sizes differ or any old tab id is missing from the new list;
        // order is ignored. E.g. old ids [1,2,3] against new [3,1,2] gives false, against [1,2,4]
        // gives true.
        boolean isUpdateTab = list.size() != mRecommendResult.getTabList().size();
        if (!isUpdateTab) {
            List<ICategory> list = this.list;
            List<ICategory> allTabs = mRecommendResult.getTabList();
            int i = 0;
            while (i < list.size()) {
                ICategory category = list.get(i);
                int j = 0;
                // Linear search for the old id among the new tabs; j reaching the size means no
                // match.
                while (j < allTabs.size() && category.getId() != allTabs.get(j).getId()) {
                    j++;
                }
                if (j >= allTabs.size()) {
                    isUpdateTab = true;
                    break;
                }
                i++;
            }
        }
        return isUpdateTab;
    }

    @Override
    public RedPoint handleRedPoint() {
        // With no pager the base class result is returned unchanged.
        RedPoint redPoint = super.handleRedPoint();
        if (mTabPagerView != null) {
            int count = RedPoint.getAllRedPointCount();
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(getClassSimpleName(), "handleRedPoint count = " + count);
            }
            // A positive total shows mode 2 with the count; e.g. 4 unread items gives mode 2 and
            // count 4.
            if (count > 0) {
                redPoint.setDisplayMode(2);
                redPoint.setRedPointCount(count);
            } else {
                // Otherwise the base result is replaced by the pager's red point for index 0,
                // which is left as it is unless its mode is 0.
                redPoint = mTabPagerView.getRedPointMode(0);
                // When mode is 0 and integration is on, the sign-in state decides: not signed in
                // today gives count 1 and mode 1, signed in gives count 0 and mode 0.
                if (redPoint.getDisplayMode() == 0 && AppConfigManager.getInstance().isIntegrationEnabled()) {
                    if (SignInAlarmHelper.isSignedInToday()) {
                        redPoint.setRedPointCount(0);
                        redPoint.setDisplayMode(0);
                    } else {
                        redPoint.setRedPointCount(1);
                        redPoint.setDisplayMode(1);
                    }
                }
            }
        }
        return redPoint;
    }

    public int getScrollIndex(List<ICategory> tabs, final int tabId) {
        // Returns the first index whose id matches, or 0 for null, empty or no match; e.g. ids
        // [5,7,9] give 2 for tabId 9 and 0 for tabId 4.
        if (tabs == null || tabs.isEmpty()) return 0;
        int size = tabs.size();
        for (int i = 0; i < size; i++) {
            ICategory category = tabs.get(i);
            if (category.getId() == tabId) {
                return i;
            }
        }
        return 0;
    }

}
