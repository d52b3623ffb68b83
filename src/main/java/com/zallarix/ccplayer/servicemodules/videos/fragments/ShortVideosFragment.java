/*
 * Shows a pageable list of short videos for one category and group, loading pages from the
 * three-layers video API and auto-playing on Wi-Fi. bindData installs the adapter, requestData or
 * refresh trigger the first load, and pull gestures call loadData with type 1 to refresh or type 2
 * with the last item's order key to load more. onDataLoaded writes results into the shared videos
 * list, clearing it for refresh types and appending otherwise. EventBus registration spans
 * onCreate to onDestroy and keeps the praise and collect state of listed videos current.
 */
package com.zallarix.ccplayer.servicemodules.videos.fragments;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.home.eventbuses.EBCollect;
import com.zallarix.ccplayer.servicemodules.home.fragments.ScrollToTopRefreshable;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.events.PraiseChangedEvent;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.videos.adapter.VideoListAdapter;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ListUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.video.ListVideoPlayerStandard;
import com.zallarix.widget.video.VideoPlayerStandard;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.jiajiu.yxdm.R;
import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShortVideosFragment extends BaseXListViewFragment<RecommendData> implements BaseActivity.HandlerProvider, TabViewPagerHelper.TabFragment, ScrollToTopRefreshable, HeaderPageContracts.ScrollContainer {

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    protected ArrayList<VideoItemData> videos = new ArrayList<>();

    protected int categoryId;

    protected int groupId;

    /**
     * Read from "isNeedUploadGid" and passed straight into each request.
     */
    protected boolean needUploadGid = false;


    /**
     * Not read in this class; InTurnPlayFragment uses it to run one-time work on the first fully
     * shown player.
     */
    protected boolean firstPlayDone = false;

    /**
     * Nothing in this class assigns it, so it stays 0 unless a subclass sets it;
     * InTurnPlayFragment skips switching players while it is 0.
     */
    protected int autoPlayMode;

    private TabViewPagerHelper.ICategory category;

    /**
     * Only subclasses read and write it, to remember which player is currently treated as active.
     */
    protected View currentPlayerView;

    public static ShortVideosFragment newInstance(int categoryId, int groupId, boolean needUploadGid) {
        // Delegates with an empty search key.
        return newInstance(categoryId, groupId, needUploadGid, "");
    }

    public static ShortVideosFragment newInstance(int categoryId, int groupId, boolean needUploadGid, String searchKey) {
        ShortVideosFragment fragment = new ShortVideosFragment();
        Bundle args = new Bundle();
        args.putInt("id", categoryId);
        args.putInt("gId", groupId);
        args.putBoolean("isNeedUploadGid", needUploadGid);
        args.putString("searchKey", searchKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getInt("id");
            groupId = bundle.getInt("gId");
            needUploadGid = bundle.getBoolean("isNeedUploadGid");
        }
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole created lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected ViewGroup createWrapperView() {
        return createRelativeLayoutWrapperView();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.activity_video_list;
    }

    @Override
    protected void bindData() {
        LoadMoreListView listView = getListView();
        // The adapter is set before the base bindData runs; a subclass that overrides setAdapter
        // replaces it at this point, as InTurnPlayFragment does.
        setAdapter(new VideoListAdapter(getActivity(), videos, categoryId, groupId, this));
        super.bindData();
        listView.setFooterDividersEnabled(false);
        listView.setDividerHeight(ScreenUtil.dipToPx(10.0F));
        listView.setAutoLoadEnable(true);
    }

    @Override
    public void requestData() {
        // Loads only when the list is still empty.
        loadIfEmpty();
    }

    @Override
    protected void setListener() {
        super.setListener();
        setScrollListener();
    }

    protected void setScrollListener() {
        getListView().setOnScrollListener(new ShortVideosScrollListener(this));
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        super.handleOnItemClickListener(parent, view, position, id);
        // ListUtil.getItem is used for the lookup, and a null result opens nothing.
        RecommendData rd = ListUtil.getItem(videos, position);
        if (rd != null) {
            VideoNavigator.open(getActivity(), VideoItemData.makeToVideoItemData("", rd.getId(), rd.getTitle(), rd.getPicUrl().getUrl(), rd.getUrl(), rd.getCollectid(), rd.getPicUrl().getCacheKey(), true),2);
        }
    }


    protected void playVisibleVideo(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Default scroll behaviour hands the visible range to VideoPlayerStandard.onListScroll;
        // InTurnPlayFragment replaces it.
        VideoPlayerStandard.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    protected void autoPlayOnWifi(AbsListView view) {
        // Runs only when a network is available and it is Wi-Fi; on other networks nothing is
        // started or released.
        if (getListView() != null && NetworkUtils.isNetworkAvailable() && NetworkUtils.isWifiNetwork()) {
            // The count comes from the fragment's list view, but the children are read from view,
            // the view passed in.
            for (int i = 0; i < getListView().getChildCount(); i++) {
                if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.player) != null) {
                    ListVideoPlayerStandard videoPlayer = (ListVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.player);
                    View coverView = view.getChildAt(i).findViewById(R.id.cover_view);
                    Rect rect = new Rect();
                    boolean getLocalVisibleRect = videoPlayer.getLocalVisibleRect(rect);
                    int videoHeight = videoPlayer.getHeight();
                    AppLogger.debug("videoTest", "i=" + i + "===videoHeight:" + videoHeight + "===rect.top:" + rect.top + "===rect.bottom:" + rect.bottom + "," + getLocalVisibleRect);
                    // Strictly below 20dp here, so a player clipped by exactly 20dp passes
                    // InTurnPlayFragment's check but not this one.
                    if (getLocalVisibleRect && rect.top < ScreenUtil.dipToPx(20.0F) && rect.bottom == videoHeight) {
                        AppLogger.debug("videoTest", "i=" + i + "===state : " + videoPlayer.currentState);
                        // Only an idle or failed player is started: onVideoItemShown prepares the
                        // item, then a click is performed on its cover view. In any other state
                        // the method returns without change.
                        if (videoPlayer.currentState == VideoPlayerStandard.CURRENT_STATE_NORMAL ||
                                videoPlayer.currentState == VideoPlayerStandard.CURRENT_STATE_ERROR) {
                            onVideoItemShown(view.getChildAt(i), videoPlayer);
                            coverView.performClick();
                        } else {
                            return;
                        }
                        // Only the first fully shown player is ever considered.
                        return;
                    }
                }
            }
            // Reached only when no child has a fully shown player; all videos are then released.
            VideoPlayerStandard.releaseAllVideos();
        }
    }

    /**
     * Hook called just before auto-play starts a player; empty here and overridden by
     * InTurnPlayFragment to clear the item's overlays.
     */
    protected void onVideoItemShown(View view, ListVideoPlayerStandard player) {

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    protected void loadData(final int requestType, int categoryId, final long orderKey) {
        // Sends 1 for refresh types and 0 otherwise, plus the group, gid-upload flag, category,
        // order-key cursor and a fixed 20.
        ApiRequests.getThreeLayersVideos(this, requestType, BaseXListViewActivity.isTypeRefresh(requestType) ? 1 : 0, groupId, needUploadGid, categoryId, orderKey, 20, new ShortVideosCallback(this, requestType));
    }


    /**
     * A null list is ignored; otherwise the contents are replaced and the adapter notified.
     */
    void setVideoList(List<VideoItemData> videos) {
        if (videos != null) {
            this.videos.clear();
            this.videos.addAll(videos);
            getAdapter().notifyDataSetChanged();
        }
    }

    public void onDataLoaded(int requestType, List<VideoItemData> datas, boolean hasNextPage) {
        // Refresh types start a fresh list; other types append, so a load-more page lands after
        // the existing items.
        if (BaseXListViewActivity.isTypeRefresh(requestType)) {
            this.videos.clear();
        }
        this.succeed();
        this.videos.addAll(datas);
        this.getAdapter().notifyDataSetChanged();
        // hasNextPage comes from the caller and sets the footer state.
        this.handleFooterView(hasNextPage);
    }

    public void onLoadFailed(String errorMessage) {
        fail();
        ToastUtil.show(getActivity(), errorMessage);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onVisibilityChanged(isVisibleToUser);
    }

    protected void onVisibilityChanged(boolean isVisibleToUser) {

        if (isVisibleToUser) {
            // The refresh task runs 50 ms later on the host's handler instead of inline.
            getHandler().postDelayed(new ShortVideosRefreshTask(this), 50);
        } else {
            if (getAdapter() != null) {
                // Cancels OkGo requests tagged with the adapter before releasing players.
                OkGo.getInstance().cancelTag(getAdapter());
            }
            // 当前页面不可见时释放视频播放
            VideoPlayerStandard.releaseAllVideos();

        }
    }

    @Override
    public View getScrollableView() {
        return getRefreshListView();
    }

    public void loadIfEmpty() {
        // Skips when data is present or the list view does not exist yet; the load uses type 0 and
        // order key -1.
        if (videos.size() == 0 && getXListView() != null) {
            getXListView().setRefreshing(true);
            loadData(0, categoryId, -1);
        }
    }

    @Override
    public void scrollToTopAndRefresh() {
        if (getRefreshListView() != null) {
            // Jumps to the first row and stops any fling before starting the refresh.
            getRefreshListView().setSelection(0);
            getRefreshListView().stopScroll();
            pullDownToRefresh2();
        }
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        // The last item's order key is the paging cursor, so this expects at least one video in
        // the list.
        loadData(2, categoryId, videos.get(videos.size() - 1).getOrderKey());
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        // Refresh uses type 1 and -1 in place of a cursor.
        loadData(1, categoryId, -1);
    }

    @Override
    protected void startTrace() {

    }

    @Override
    protected void pauseTrace() {

    }

    @Override
    public void listToTop() {
        if (getListView() != null) {
            getListView().setSelection(0);
        }
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        if (getListView() != null) {
            getListView().setPullRefreshEnable(enable);
        }
    }

    @Override
    public void refresh(int tabIndex, TabViewPagerHelper.ICategory category, boolean isResume, boolean isVisibleToUser) {
        if (getAdapter() != null) {
            // Needs bindData to have set an adapter; refreshes when the tab resumes, or when no
            // load is running and the list is empty.
            if (isResume || (!isLoading && videos.isEmpty())) {
                pullDownToRefresh();
            }
        }
    }

    @Override
    public void initData(int index, TabViewPagerHelper.ICategory category, boolean isResume) {
        this.category = category;
        // The tab index overwrites the categoryId read from arguments and is what later requests
        // send.
        this.categoryId = index;
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return category;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PraiseChangedEvent event) {
        if (event == null || event.getTarget() == null) {
            return;
        }

        // Other adapter types are left as they are.
        if (getAdapter() instanceof VideoListAdapter) {
            ((VideoListAdapter) getAdapter()).refreshPraise(event.getId(), event.getTarget());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCollect event) {
        // Only type 3 events apply; the first video with a matching id gets collectId when
        // collected or 0 when not, and the loop stops there.
        if (event.type == 3) {
            for (int i = 0; i < videos.size(); i++) {
                if (event.targetId == videos.get(i).getId()) {
                    videos.get(i).setCollectid(event.isCollected ? event.collectId : 0);
                    return;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when registration actually took place.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
