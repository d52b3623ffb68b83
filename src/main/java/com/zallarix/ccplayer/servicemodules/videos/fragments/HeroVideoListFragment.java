/*
 * Tab fragment that shows a category video feed as a list of two-item rows. VideoItemData items
 * from ApiRequests.getCategoryFeed are paired into ThirdLayerVideoList rows in videoLists, which
 * the fragment hands to ThirdLayerVideoAdapter. Loads go through loadPage, and HeroVideoCallback
 * reports back via the static handleResult and showError bridges. The fragment registers with
 * EventBus in onCreate and unregisters in onDestroy. listId and category come from newInstance
 * arguments or initData, and must be set before bindData and loadPage call category.getId().
 */
package com.zallarix.ccplayer.servicemodules.videos.fragments;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBRefreshVideoFragment;
import com.zallarix.ccplayer.servicemodules.home.eventbuses.EBCollect;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.adapters.ThirdLayerVideoAdapter;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.events.PraiseChangedEvent;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.ThirdLayerVideoList;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.lib.network.api.NetworkType;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeroVideoListFragment extends BaseXListViewFragment<ThirdLayerVideoList> implements BaseActivity.HandlerProvider, TabViewPagerHelper.TabFragment, HeaderPageContracts.ScrollContainer {
    private int listId;
    private TabViewPagerHelper.ICategory category;
    ArrayList<ThirdLayerVideoList> videoLists = new ArrayList<>();

    /**
     * Static bridge that lets HeroVideoCallback reach the package-private handler; the raw List is
     * passed through unchecked.
     */
    static void handleResult(HeroVideoListFragment fragment, int type, List list) {
        fragment.handleResult(type, list);
    }

    static void showError(HeroVideoListFragment fragment, String error) {
        fragment.showError(error);
    }

    /**
     * Puts the id and category into the arguments bundle so onCreate can restore them; the
     * category travels through putSerializable.
     */
    public static HeroVideoListFragment newInstance(int id, TabViewPagerHelper.ICategory cat) {
        HeroVideoListFragment fragment = new HeroVideoListFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        args.putSerializable("category", cat);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        // Without arguments, listId stays 0 and category stays null until initData supplies them.
        if (args != null) {
            this.listId = args.getInt("id");
            this.category = (TabViewPagerHelper.ICategory) args.getSerializable("category");
        }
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
        // category must be non-null here because its id is given to the adapter.
        setAdapter(new ThirdLayerVideoAdapter(getActivity(), this.videoLists, 0, this.category.getId()));
        super.bindData();
        LoadMoreListView lvContent = getListView();
        lvContent.setFooterDividersEnabled(false);
        lvContent.setDividerHeight(ScreenUtil.dipToPx(10.0f));
        // Starts in the refreshing state, loads more automatically at the list end, and disables
        // the pull-down refresh gesture.
        lvContent.setRefreshing(true);
        lvContent.setAutoLoadEnable(true);
        lvContent.setPullRefreshEnable(false);
    }

    @Override
    public void requestData() {
        // The initial load uses type 0 with lastId 0, and handleResult treats type 0 as replacing
        // all rows.
        loadPage(0, 0, 0L);
    }

    @Override
    public void handleLeftButtonClicked() {
        super.handleLeftButtonClicked();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void pullDownToRefresh() {
        super.pullDownToRefresh();
        // The refresh path uses type 1 and starts again from lastId 0.
        loadPage(1, 0, 0L);
    }

    @Override
    public void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        // Load-more uses the orderKey of the last item in the last row as its cursor, with type 2
        // and page 1. Rows from appendVideos always hold one or two items, so that last item
        // exists, and nothing is requested while there are no rows.
        if (this.videoLists != null && !this.videoLists.isEmpty()) {
            ThirdLayerVideoList listItem = this.videoLists.get(this.videoLists.size() - 1);
            List<VideoItemData> data = listItem.getVideoItemList();
            loadPage(2, 1, data.get(data.size() - 1).getOrderKey());
        }
    }

    public void loadPage(int type, int page, long lastId) {
        ApiRequests.getCategoryFeed(this, type, this.listId, lastId, this.category.getId(), new HeroVideoCallback(this, type, page));
    }

    // groups the items two per row
    public void appendVideos(List<VideoItemData> videoItemDataList) {
        if (videoItemDataList != null && !videoItemDataList.isEmpty()) {
            int size = videoItemDataList.size();
            // For example, five items give rows [0,1], [2,3] and [4]: the extra i++ plus the loop
            // step skips the paired item. An odd count leaves a final single-item row, and null or
            // empty input adds nothing.
            for (int i = 0; i < size; i++) {
                ThirdLayerVideoList threeLayerFeedList = new ThirdLayerVideoList();
                if (i + 1 < size) {
                    threeLayerFeedList.getVideoItemList().add(videoItemDataList.get(i));
                    threeLayerFeedList.getVideoItemList().add(videoItemDataList.get(i + 1));
                    i++;
                } else {
                    threeLayerFeedList.getVideoItemList().add(videoItemDataList.get(i));
                }
                this.videoLists.add(threeLayerFeedList);
            }
        }
    }

    /**
     * Ends the loading state first. Non-null input then discards all rows and regroups the new
     * items, while a null list leaves the rows and adapter untouched.
     */
    final void replaceVideos(List<VideoItemData> videoItemDataList) {
        complete();
        if (videoItemDataList != null) {
            this.videoLists.clear();
            appendVideos(videoItemDataList);
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Type 0 replaces all rows. Any other type appends only when rows already exist, so it adds
     * nothing to an empty list. The list must be non-null, because its size tells handleFooterView
     * whether this batch had items.
     */
    void handleResult(int type, List<VideoItemData> videoItemDataList) {
        succeed();
        if (type == 0) {
            this.videoLists.clear();
            appendVideos(videoItemDataList);
        } else if (!this.videoLists.isEmpty()) {
            appendVideos(videoItemDataList);
        }
        getAdapter().notifyDataSetChanged();
        handleFooterView(videoItemDataList.size() > 0);
    }

    void showError(String error) {
        fail();
        ToastUtil.show(getActivity(), error);
    }

    /**
     * Only collect events of type 3 apply. Every item with the target id, including repeats across
     * rows, gets the new collectId, or 0 when uncollected. The adapter is not notified here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCollect event) {
        // Every row is searched for the collected id.
        if (event.type == 3 && !this.videoLists.isEmpty()) {
            for (ThirdLayerVideoList row : this.videoLists) {
                List<VideoItemData> videoItemList = row.getVideoItemList();
                for (int i = 0; i < videoItemList.size(); i++) {
                    VideoItemData temp = videoItemList.get(i);
                    if (temp.getId() == event.targetId) {
                        temp.setCollectid(event.isCollected ? event.collectId : 0);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checks isRegistered before unregistering, pairing with the register call in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onNetConnected(NetworkType type) {
        // After reconnecting, a refresh runs only when no rows are shown, so content already
        // loaded is kept.
        if (this.videoLists == null || this.videoLists.isEmpty()) {
            pullDownToRefresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View getScrollableView() {
        return getRefreshListView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBRefreshVideoFragment event) {
        // Only refresh events carrying this fragment's listId trigger a reload.
        if (event != null && event.getId() == this.listId) {
            pullDownToRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PraiseChangedEvent event) {
        // Praise events without a target redraw the whole list; events with a target are ignored
        // here.
        if (event != null && event.getTarget() == null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void initData(int type, TabViewPagerHelper.ICategory category, boolean isMain) {
        // Sets listId and category directly; whichever of this and onCreate runs last decides
        // their values.
        this.listId = type;
        this.category = category;
    }

    @Override
    public void listToTop() {
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
    }

    @Override
    public void refresh(int month, TabViewPagerHelper.ICategory category, boolean isRefresh, boolean isForce) {
    }

    @Override
    protected void startTrace() {
    }

    @Override
    protected void pauseTrace() {
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return this.category;
    }
}
