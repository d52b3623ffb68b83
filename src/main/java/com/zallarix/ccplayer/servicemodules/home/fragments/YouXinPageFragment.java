/*
 * List fragment for one category tab of the home feed, with a header of auto-scrolling banner
 * items above the list. Requests go through loadPage with a request type (0 from requestData, 1
 * from pull-down refresh, 2 from load more), and onPageLoaded takes the results. When its first
 * argument is 0, onPageLoaded replaces both the banner data and the list; any other value appends.
 * Banner auto-scroll is paused when the fragment pauses, becomes hidden or is scrolled off the
 * top, and resumed otherwise. The EventBus handlers reload on login and logout and update items in
 * place for collect and read events.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.community.activities.RecommendDetailActivity;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.home.a.BannerPagerAdapter;
import com.zallarix.ccplayer.servicemodules.home.a.RecommendAdapter;
import com.zallarix.ccplayer.servicemodules.home.eventbuses.EBCollect;
import com.zallarix.ccplayer.servicemodules.home.eventbuses.EBReaded;
import com.zallarix.ccplayer.servicemodules.home.models.HomePageData;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.ccplayer.servicemodules.informationspecial.views.InformationSpecialActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogout;
import com.zallarix.ccplayer.servicemodules.me.activities.GiftCenterActivity;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.videos.activities.InTurnPlayActivity;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ListUtil;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.widget.autoscrollviewpager.AutoScrollViewPager;
import com.zallarix.widget.autoscrollviewpager.IndicatorView;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YouXinPageFragment extends BaseXListViewFragment<RecommendData> implements BaseActivity.HandlerProvider, TabViewPagerHelper.TabFragment, ScrollToTopRefreshable {

    private View headerView;
    private AutoScrollViewPager viewPager;
    private IndicatorView indicator;
    TextView titleView;
    /**
     * Banner items for the header pager, replaced only when onPageLoaded gets type 0.
     */
    ArrayList<RecommendData> scrollDatas = new ArrayList<>();
    /**
     * Last reply received with type 0.
     */
    protected HomePageData homePageData = new HomePageData();
    /**
     * Feed items behind the list adapter; seeded from the "data" argument, replaced on type 0 and
     * appended otherwise.
     */
    protected ArrayList<RecommendData> recommendDatas = new ArrayList<>();
    private BannerPagerAdapter headerAdapter;
    private View indicatorLayout;
    /**
     * Banner height, set in findView to about two fifths of the smaller screen side.
     */
    private int headerHeight;
    protected TabViewPagerHelper.ICategory category;
    protected boolean loadDataWhenInit;
    /**
     * When false, bindData turns pull-to-refresh off; it is read from a "canRefresh" argument that
     * newInstance does not set, so it stays true for fragments built there.
     */
    protected boolean canRefresh = true;
    private boolean initialized = true;
    /**
     * Last value given to setUserVisibleHint.
     */
    boolean userVisible = true;

    /**
     * The list is cast to Serializable before it is stored. When datas is given, onCreate seeds
     * recommendDatas from it and requestData then skips the first load.
     */
    public static YouXinPageFragment newInstance(TabViewPagerHelper.ICategory category, boolean loadDataWhenInit, List<RecommendData> datas) {
        YouXinPageFragment fragment = new YouXinPageFragment();
        Bundle bdl = new Bundle();
        bdl.putSerializable("category", category);
        bdl.putBoolean("isLoadDataWhenInit", loadDataWhenInit);
        if (datas != null) {
            bdl.putSerializable("data", (Serializable) datas);
        }

        fragment.setArguments(bdl);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // loadPage needs category, and it comes either from these arguments or from initData.
        if (bundle != null) {
            TabViewPagerHelper.ICategory category = (TabViewPagerHelper.ICategory) bundle.getSerializable("category");
            if (category != null) {
                this.category = category;
            }

            loadDataWhenInit = bundle.getBoolean("isLoadDataWhenInit");
            canRefresh = bundle.getBoolean("canRefresh", true);
            ArrayList<RecommendData> ds = (ArrayList<RecommendData>) bundle.getSerializable("data");
            if (ds != null) recommendDatas.addAll(ds);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_youxin2;
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.youxin_header_view, null);
        int minScreenSize = ScreenUtil.getMinScreenSize();
        // Multiplying before dividing keeps integer rounding small. Example: a 1080-pixel side
        // with dipToPx(2) = 6 and dipToPx(5) = 15 gives 1080 × 6 / 15 = 432.
        headerHeight = minScreenSize * ScreenUtil.dipToPx(2) / ScreenUtil.dipToPx(5);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(minScreenSize, headerHeight);

        // findView may run on a new view; stopping the old pager first keeps it from scrolling on
        // after the field is replaced.
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
        viewPager = (AutoScrollViewPager) headerView.findViewById(R.id.viewpager);
        viewPager.setLayoutParams(params);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setInterval(5000);
        viewPager.setSlideBorderMode(3);
        viewPager.setAutoScrollDurationFactor(3.75);
        indicator = (IndicatorView) headerView.findViewById(R.id.indicaror);
        titleView = (TextView) headerView.findViewById(R.id.title_tv);
        indicatorLayout = headerView.findViewById(R.id.indicator_rl);
    }

    @Override
    protected void bindData() {
        LoadMoreListView listView = getListView();
        // The adapter wraps recommendDatas, which onCreate may already have filled from arguments.
        setAdapter(new RecommendAdapter(getActivity(), recommendDatas));
        super.bindData();

        if (indicator != null) {
            indicator.setViewPager(viewPager);
        }
        listView.setDividerHeight(ScreenUtil.dipToPx(0.5f));
        listView.setFooterDividersEnabled(false);
        getXListView().setAutoLoadEnable(true);
        // Pull-to-refresh is only turned off here; this fragment never turns it back on.
        if (!canRefresh) listView.setPullRefreshEnable(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner resumes only if the list is at its top; see updateAutoScroll.
        updateAutoScroll();
    }

    @Override
    public void requestData() {
        // Loads only while there is no data, so items seeded from arguments or loaded earlier are
        // not fetched again; it asks type 0, page 0 and order key 0.
        if (recommendDatas.isEmpty()) {
            super.pullDownToRefresh();
            loadPage(0, 0, 0);
        }

    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        // With no network the refresh ends at once through fail() and no request is sent.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtil.show(getActivity(), AppInfoUtil.getString2(R.string.net_error_tips));
            fail();
            return;
        }
        // The statistic records the item count from before the new data arrives.
        reportHomeRefresh();
        loadPage(1, 0, 0);

    }

    public void reportHomeRefresh() {
        StatisticsUtil.onEventValue(getActivity(), "hp_num", recommendDatas.size(), new String[]{"\u9996\u9875\u5237\u65b0", "\u6587\u7ae0\u6570\u91cf"});
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();// 调用基类的上拉刷新
        // Load more passes page 1 and the last item's order key; when no last item is found,
        // nothing is requested.
        RecommendData lastData = ListUtil.getItem(recommendDatas, recommendDatas.size() - 1);
        if (lastData != null) {
            loadPage(2, 1, lastData.getOrderKey());
        }
    }

    public void loadPage(final int type, final int page, long lastOrderKey) {
        // Asks for 20 items of the current category; category must be set before any load.
        ApiRequests.getHomePageFeed(getActivity(), type, lastOrderKey, 20, category.getId(), new YouXiPageJsonCallback(this, type, page));
    }

    /**
     * Does nothing once no activity is attached. A reply with null recommend data ends loading
     * through succeed() and leaves the lists and footer alone. Example: type 0 with 5 banner items
     * and 20 feed items clears both lists, shows 5 banner pages and 20 rows; a later call with
     * another type and 20 items makes 40 rows.
     */
    public void onPageLoaded(int type, HomePageData homePageData) {
        if (getActivity() != null) {
            if (homePageData != null) {
                if (homePageData.getRecommendDatas() == null) {
                    succeed();
                    return;
                }

                if (type == 0) {
                    this.homePageData = homePageData;
                    recommendDatas.clear();

                    scrollDatas.clear();
                    if (homePageData.getScrollDatas() != null) {
                        scrollDatas.addAll(homePageData.getScrollDatas());
                    }
                    // The indicator gets the new banner count before the header is rebuilt.
                    indicator.setNum(scrollDatas.size());
                    refreshHeader();

                }

                //recommendData添加数据
                if (homePageData.getRecommendDatas() != null) {
                    recommendDatas.addAll(homePageData.getRecommendDatas());
                    getAdapter().notifyDataSetChanged();
                }

            }

            succeed();
            // A null homePageData leaves the footer as it was. Otherwise the footer's
            // load-more state follows count > 0.
            if (homePageData != null) {
                handleFooterView(homePageData.getCount() > 0);
            }
        }
    }

    public void onLoadFailed() {
        if (getActivity() != null) {
            fail();
        }

    }

    /**
     * The header is removed first and added again only when there are banner items, so it is never
     * in the list twice. The banner adapter and page listener are created only when none is set on
     * the pager, and later calls just swap the items.
     */
    private void refreshHeader() {
        getListView().removeHeaderView(headerView);

        // With no banner items, scrolling stops and the header, pager and indicator are all
        // hidden.
        if (scrollDatas.size() == 0) {
            viewPager.stopAutoScroll();
            headerView.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            indicatorLayout.setVisibility(View.GONE);
        } else {
            getListView().addHeaderView(headerView);

            if (headerAdapter == null || viewPager.getAdapter() == null) {
                headerAdapter = new BannerPagerAdapter(getActivity(), scrollDatas.size(), scrollDatas);
                viewPager.setBorderAnimation(false);
                viewPager.addOnPageChangeListener(new BannerPageChangeListener(this));
                viewPager.setAdapter(headerAdapter);
            }


            viewPager.startAutoScroll(1000);
            headerView.setPadding(0, 0, 0, 0);
            headerView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            indicatorLayout.setVisibility(View.VISIBLE);
            // The title follows the current page modulo the item count; current item 7 with 3
            // items shows the title of item 1.
            titleView.setText(scrollDatas.get(viewPager.getCurrentItem() % scrollDatas.size()).getTitle());
            // The banner adapter loops only while the pager is auto-scrolling.
            headerAdapter.setInfinite(viewPager.isAutoScroll());
        }

        // A single banner item is kept still, even though auto-scroll was just started above.
        if (scrollDatas.size() == 1) {
            viewPager.stopAutoScroll();
        }
        if (headerAdapter != null) {
            headerAdapter.setItems(scrollDatas);
            headerAdapter.notifyDataSetChanged();
        }
        getAdapter().notifyDataSetChanged();
    }


    /**
     * Left empty; scrollToTopAndRefresh does the jump to the top.
     */
    @Override
    public void listToTop() {
    }

    @Override
    public View getScrollableView() {
        // The refresh list view is what the scroll container contract exposes as scrollable.
        return getRefreshListView();
    }


    @Override
    protected void setListener() {
        super.setListener();
        // A ListView holds one scroll listener, so this replaces any that the base setListener
        // set.
        getListView().setOnScrollListener(new HomePageScrollListener(this, ImageLoader.getInstance(), true, true));
    }


    /**
     * Left empty, so this method changes nothing; only bindData turns pull-to-refresh off, on the
     * list view itself.
     */
    @Override
    public void setPullRefreshEnable(boolean enable) {
    }


    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        // A missing item or a detached fragment ends the click with no action.
        RecommendData recommendData = ListUtil.getItem(recommendDatas, position);
        if (recommendData != null && getActivity() != null) {
            // The read event is posted only for rows whose tag is a RecommendAdapter item holder
            // and whose item is not yet read; this fragment's EBReaded handler then updates the
            // row.
            if (view != null && view.getTag() instanceof RecommendAdapter.ItemViewHolder) {
                if (!recommendData.isReaded()) {
                    EventBus.getDefault().post(new EBReaded(recommendData));
                }
            }
            StatisticsUtil.onEvent(getActivity(), "hp_detail");
            if (recommendData.getAVideo() == 1) {//视频播放
                StatisticsUtil.onEvent(getActivity(), "hp_video");
            }
            // Type 3 opens video playback: short videos go to InTurnPlayActivity as a one-item
            // list, others go through VideoNavigator. Type 11 opens InformationSpecialActivity,
            // and every other type opens RecommendDetailActivity.
            if (recommendData.getType() != 3) {
                if (recommendData.getType() == 11) {
                    InformationSpecialActivity.start(getActivity()
                            , recommendData.getId(), recommendData.getTitle(), recommendData.getCollectid(), recommendData.getPicUrl().getUrl());
                } else {
                    RecommendDetailActivity.startToMe(getActivity()
                            , recommendData.getId()
                            , recommendData.getTitle()
                            , recommendData.getPicUrl().getUrl()
                            , recommendData.getYouxinUrl()
                            , recommendData.getCollectid()
                            , AppConstants.isTestServer());
                }

            } else {

                if (recommendData.IsShortVideo()) {
                    ArrayList<VideoItemData> list = new ArrayList<>();
                    list.add(VideoItemData.RecommendDataToVideoItemData(recommendData));

                    InTurnPlayActivity.start(getContext(), list,
                            GlobalGame.getInstance().getCurrentSelectedGId(), recommendData.getId());

                } else {
                    VideoNavigator.open(getActivity()
                            , VideoItemData.RecommendDataToVideoItemData(recommendData), 2);
                }
            }

        }


    }


    /**
     * Sets the collect id on the first item with a matching id in the feed and, separately, in the
     * banner list; later duplicates keep their old value, and no view is redrawn here.
     */
    public void updateCollectState(int id, int collectId) {
        for (int i = 0; i < recommendDatas.size(); i++) {
            RecommendData item = recommendDatas.get(i);
            if (item != null && item.getId() == id) {
                item.setCollectid(collectId);
                break;
            }
        }

        for (int i = 0; i < scrollDatas.size(); i++) {
            RecommendData item = scrollDatas.get(i);
            if (item != null && item.getId() == id) {
                item.setCollectid(collectId);
                break;
            }
        }

    }

    /**
     * Stops only when running, and does nothing while the pager is still null before findView.
     */
    public void pauseAutoScroll() {
        if (viewPager != null && viewPager.isAutoScroll()) {
            viewPager.stopAutoScroll();
        }
    }

    /**
     * Starts only when stopped, and does nothing while the pager is still null before findView.
     */
    public void resumeAutoScroll() {
        if (viewPager != null && !viewPager.isAutoScroll()) {
            viewPager.startAutoScroll();
        }
    }

    @Override
    public void handleRightButtonClicked() {
        GiftCenterActivity.launch(getActivity());
    }

    /**
     * A visible tab resumes the banner only at the list top, and a hidden tab always pauses it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(getClassSimpleName(), "setUserVisibleHint " + isVisibleToUser);
        }
        userVisible = isVisibleToUser;
        if (userVisible) {
            updateAutoScroll();
        } else {
            pauseAutoScroll();
        }
    }

    /**
     * Auto-scroll runs only while the first visible row is position 0; a missing list view also
     * pauses it.
     */
    final void updateAutoScroll() {
        if (getListView() != null && getListView().getFirstVisiblePosition() == 0) {
            resumeAutoScroll();
        } else {
            pauseAutoScroll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The registration check first means a fragment that never registered is left alone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Login and logout both reload the feed through pullDownToRefresh2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogin eblogin) {
        pullDownToRefresh2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogout eblogin) {
        pullDownToRefresh2();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCollect collect) {
        // A removed collection stores collect id 0.
        if (collect.isCollected) {
            updateCollectState(collect.targetId, collect.collectId);
        } else {
            updateCollectState(collect.targetId, 0);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBReaded collect) {
        refreshItemTag(collect.data); //修改阅读标记
    }


    @Override
    public void onPause() {
        super.onPause();
        pauseAutoScroll();
    }


    /**
     * 显示已读item
     *
     * @param recommendData
     */
    public void refreshItemTag(RecommendData recommendData) {
        // The item is found by indexOf, and the row is redrawn and the id marked read only while
        // that row is on screen. Example: first visible position 3 with one header gives first =
        // 2, so item 5 maps to child 3.
        int position = recommendDatas.indexOf(recommendData);
        //刷新标记
        int first = getRefreshListView().getFirstVisiblePosition() - getRefreshListView().getHeaderViewsCount();
        if (position >= first && position <= getRefreshListView().getLastVisiblePosition()) {
            View view = getRefreshListView().getChildAt(position - first);
            if (view != null) {
                CommonDataManager.getInstance().markIdRead(recommendData.getId());
                RecommendAdapter.ItemViewHolder holder = (RecommendAdapter.ItemViewHolder) view.getTag();
                if (holder != null) {
                    holder.refreshReadState(position);
                }
            }
        }
    }


    @Override
    public void scrollToTopAndRefresh() {
        // Nothing happens before the list view exists; otherwise it jumps to row 0, shows the
        // refresh indicator and reloads.
        if (getRefreshListView() != null) {
            getRefreshListView().setSelection(0);
            getRefreshListView().showRefreshing();
            pullDownToRefresh2();
        }
    }


    @Override
    public void refresh(int oldSpinnerPosition, TabViewPagerHelper.ICategory category, boolean forceput, boolean isInitData) {
        // Without forceput, a tab that is loading or already has items is left as it is. With
        // forceput, loading is completed and the list cleared, and only a tab visible to the user
        // reloads, with the refresh indicator then turned off. An empty idle tab reloads through
        // pullDownToRefresh2.
        if (getAdapter() == null) return;
        if (!forceput && (isLoading || !recommendDatas.isEmpty())) {
            // do nothing.
        } else {
            if (forceput) complete();

            if (forceput) {
                recommendDatas.clear();
                getAdapter().notifyDataSetChanged();
                if (getUserVisibleHint()) {
                    pullDownToRefresh();
                    getXListView().setRefreshing(false);
                }
            } else {
                if (getAdapter() != null) {
                    pullDownToRefresh2();
                }
            }

        }

    }

    @Override
    public void initData(int position, TabViewPagerHelper.ICategory category, boolean requestData) {
        // Only stores the category; position and requestData are ignored and no load starts here.
        this.category = category;
    }

    @Override
    protected void startTrace() {
        // do nothing.
    }

    @Override
    protected void pauseTrace() {
        // do nothing.
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return category;
    }


}
