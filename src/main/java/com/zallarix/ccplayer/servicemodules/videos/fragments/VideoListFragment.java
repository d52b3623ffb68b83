/*
 * Lists videos for one tag, requesting pages of tag videos by the tag's name and group and opening
 * a video on tap. bindData installs the adapter, shows the refresh indicator and fires the initial
 * load; pull-down, network recovery and a refresh event with this list's id reload it.
 * onDataLoaded clears the list only for the initial load, then appends each page. EventBus
 * registration spans onCreate to onDestroy and keeps collect and praise state of listed videos
 * current.
 */
package com.zallarix.ccplayer.servicemodules.videos.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseXListViewFragment;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCompleteRefreshVideoFragment;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBRefreshVideoFragment;
import com.zallarix.ccplayer.servicemodules.home.eventbuses.EBCollect;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.events.PraiseChangedEvent;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.userbehavior.AnalyticsTask;
import com.zallarix.ccplayer.servicemodules.videos.adapter.TagVideoListAdapter;
import com.zallarix.lib.network.api.NetworkType;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.TagView;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoListFragment extends BaseXListViewFragment<VideoItemData> implements BaseActivity.HandlerProvider, HeaderPageContracts.ScrollContainer {

    /**
     * Shared with the adapter and changed in place.
     */
    ArrayList<VideoItemData> videos = new ArrayList<>();
    long orderKey;

    /**
     * From the "id" argument; given to the adapter and matched against refresh events.
     */
    private int listId;

    private int groupId;

    private View rootView;

    boolean visibleToUser = false;

    /**
     * Supplies the name sent with every request, so the argument must be present before bindData
     * runs.
     */
    private TagView.Tag tag;

    public static VideoListFragment newInstance(int categoryId, int groupId, TagView.Tag tag) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putInt("id", categoryId);
        args.putInt("gId", groupId);
        args.putSerializable("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the arguments are read; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            listId = bundle.getInt("id");
            groupId = bundle.getInt("gId");
            tag = (TagView.Tag) bundle.getSerializable("tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and the same object is returned on later calls.
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_video_list, null);
        }
        return rootView;
    }

    @Override
    protected void bindData() {
        setAdapter(new TagVideoListAdapter(getActivity(), videos, listId, groupId));
        super.bindData();
        getListView().setFooterDividersEnabled(false);
        getListView().setDividerHeight(ScreenUtil.dipToPx(10.0F));
        getListView().setAutoLoadEnable(true);
        // The refresh indicator shows before the initial load of type 0.
        getXListView().setRefreshing(true);
        loadData(0, 0, -1);
    }

    @Override
    public void handleLeftButtonClicked() {
        super.handleLeftButtonClicked();
        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void pullDownToRefresh() {
        super.pullDownToRefresh();
        requestRefresh();
    }

    @Override
    public void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        requestLoadMore();
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into videos.
        VideoItemData videoItemData = videos.get(position);
        VideoNavigator.open(getContext(), videoItemData,2);
    }


    private void requestRefresh() {
        loadData(1, 0, -1);
    }

    private void requestLoadMore() {
        // With nothing to page from, no request is sent.
        if (videos == null || videos.isEmpty())
            return;
        VideoItemData videoItemData = videos.get(videos.size() - 1);
        // Load-more uses type 2, page 1 and the last item's order key as the cursor.
        loadData(2, 1, videoItemData.getOrderKey());
    }


    private void loadData(final int requestType, int page, long orderId) {
        // Requests by tag name and group, sending 0 and -1 where InTurnPlayFragment sends 1 and
        // its first video id.
        ApiRequests.getTagVideos(this, requestType, orderId, tag.getName(), 0, groupId, -1, new VideoListCallback(this,requestType,page));
    }

    void setVideoList(List<VideoItemData> videos) {
        // complete() runs even for a null list; only a non-null list replaces the contents.
        complete();
        if (videos != null) {
            this.videos.clear();
            this.videos.addAll(videos);
            getAdapter().notifyDataSetChanged();
        }
    }

    final void onDataLoaded(int requestType, List<VideoItemData> datas) {
        // Only type 0 clears the list and posts the completion event; refresh (type 1) and
        // load-more (type 2) append.
        if(0 == requestType){
            EventBus.getDefault().post(EBCompleteRefreshVideoFragment.getInstance());
            this.videos.clear();
        }
        this.succeed();
        // Any non-empty batch counts as having a next page: 20 items give true, 0 items give
        // false.
        boolean hasNextPage = datas.size() > 0;
        this.videos.addAll(datas);
        this.getAdapter().notifyDataSetChanged();
        this.handleFooterView(hasNextPage);

    }

    void onLoadFailed(String errorMessage) {
        fail();
        ToastUtil.show(getActivity(), errorMessage);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCollect event) {
        // Every video with a matching id is updated, with no type check, and collectId is copied
        // as sent.
        for (int i = 0; i < videos.size(); i++) {
            VideoItemData videoItemData = videos.get(i);
            if (videoItemData.getId() == event.targetId) {
                videoItemData.setCollectid(event.collectId);
            }
        }
    }

    @Override
    public void onNetConnected(NetworkType connectType) {
        // 网络恢复时如果没有数据则重新加载
        if (videos == null || videos.isEmpty()) {
            pullDownToRefresh();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records visibility after the base class has handled it.
        visibleToUser = isVisibleToUser;
    }

    @Override
    public View getScrollableView() {
        return getRefreshListView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBRefreshVideoFragment event) {
        // Only events carrying this list's id trigger a refresh.
        if (null != event && event.getId() == listId) {
            pullDownToRefresh();
        }
    }

    @Override
    protected void startTrace() {

    }

    @Override
    protected void pauseTrace() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PraiseChangedEvent event) {
        if (event == null || event.getTarget() == null) {
            return;
        }

        // Only a TagVideoListAdapter is updated.
        if (getAdapter() instanceof TagVideoListAdapter) {
            ((TagVideoListAdapter) getAdapter()).refreshPraise(event.getId(), event.getTarget());
        }
    }

    @Override
    public void onResume() {
        AnalyticsTask.onResumeAnalyticsTask("task_video_time");
        super.onResume();
    }

    @Override
    public void onPause() {
        AnalyticsTask.onPauseAnalyticsTask("task_video_time");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base onDestroy, and only when registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
