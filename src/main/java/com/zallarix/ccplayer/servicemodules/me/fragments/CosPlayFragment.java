/*
 * Shows a photo wall whose data and loading are driven by a YellowPhotoPresenter. The fragment
 * asks the presenter to load photos with a numeric load type, and the presenter answers through
 * onDataLoaded, onLoadError or onPhotosLoaded, which update the list, the footer and the
 * pull-to-refresh view. The adapter is built on presenter.getData(), the same list the callbacks
 * test for emptiness. The tab and scroll-container hooks let a header pager scroll the list to the
 * top, switch pulling on or off and read the scrollable view.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.browserimages.BrowserYellowImageActivity;
import com.zallarix.ccplayer.servicemodules.me.presenters.YellowPhotoPresenter;
import com.zallarix.ccplayer.servicemodules.me.adapters.YellowPhotoAdapter;
import com.zallarix.ccplayer.servicemodules.me.models.YellowModel;
import com.zallarix.ccplayer.servicemodules.photowall.adapters.PhotoWallBaseAdapter;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoList;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

public class CosPlayFragment extends BasePhotoFragment implements BaseActivity.HandlerProvider,
        TabViewPagerHelper.TabFragment, ProcessingView, HeaderPageContracts.ScrollContainer {

    /**
     * Created in onCreate, yet onDestroy still checks it for null before reporting stats.
     */
    protected YellowPhotoPresenter presenter;

    private TabViewPagerHelper.ICategory category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // createAdapter and every load method dereference this presenter, so it is built when the
        // fragment is created.
        presenter = new YellowPhotoPresenter(this, new YellowModel());
    }

    @Override
    public void requestData() {
        // Load type 0 is used for the first request, 1 for pull-down refresh in loadData and 2 for
        // paging in loadMore.
        presenter.loadPhotos(getActivity(), 0);
    }

    @Override
    protected void loadData() {
        presenter.loadPhotos(getActivity(), 1);
    }

    @Override
    protected void loadMore() {
        // The footer switches to its loading state only when a network is available, but the
        // request is sent either way.
        if (NetworkUtils.isNetworkAvailable()) {
            footerView.setState(1, 0);
        }
        presenter.loadPhotos(getActivity(), 2);
    }

    @Override
    protected void onPhotoClick(int position) {
        presenter.onPhotoClick(position);
    }

    @Override
    protected void onPhotoLongClick(int position) {

    }

    @Override
    protected PhotoWallBaseAdapter createAdapter() {
        // The adapter is given presenter.getData(), the list the load callbacks check, so adapter
        // and presenter read the same data.
        return new YellowPhotoAdapter(getActivity(), presenter.getData());
    }

    @Override
    public void listToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        if (refreshView != null) {
            // BOTH allows pulling down and up, while DISABLED turns off both directions at once.
            refreshView.setMode(enable ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.DISABLED);
        }
    }

    //标签页相关
    @Override
    public void refresh(int mainTabPosition, TabViewPagerHelper.ICategory from, boolean isSameCategory, boolean needToTopAndRefresh) {

    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public void initData(int pagerIndex, TabViewPagerHelper.ICategory category, boolean isSameCategory) {
        this.category = category;
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return category;
    }

    @Override
    public View getScrollableView() {
        return refreshView;
    }

    @Override
    public void onDataLoaded(String errorString, boolean canLoadMore, int loadType) {
        // An empty data list after a load shows the empty content instead of the list; otherwise
        // the footer reflects whether more pages exist.
        if (presenter.getData().isEmpty()) {
            showEmptyContent();
        } else {
            // With no more pages the footer shows a fixed tip; with more pages the inherited
            // loaded flag is reset and the tip is hidden.
            if (!canLoadMore) {
                footerView.setTipsTv(AppInfoUtil.getString2(R.string.looking_forward_more_picture));
                footerView.showTips();
            } else {
                loaded = false;
                footerView.hideTips();
            }
            showEmptyView(false);
        }
        // The adapter's loading indicator and the refresh spinner are stopped on both branches.
        adapter.hideLoading();
        refreshView.onRefreshComplete();
    }

    @Override
    public void hideLoadingView() {
        adapter.hideLoading();
    }

    @Override
    public void onLoadError(String errorMsg) {
        // onLoadState(3) is reported only while loaded is set, and the flag is cleared so a second
        // error in a row does not report it again.
        if (loaded) {
            onLoadState(3);
            loaded = false;
        }
        // With no photos the no-network view replaces the list; with photos already shown only the
        // loading indicator is hidden, so existing items stay visible.
        if (presenter.getData().isEmpty()) {
            showNoNetwork();
        } else {
            adapter.hideLoading();
        }
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPhotosLoaded(int number, PhotoList photoList) {
        // Opens the image browser on photoList, starting at the clicked index number.
        BrowserYellowImageActivity.launch(getActivity(),
                BrowserYellowImageActivity.class, new ArrayList<OnImageInfo>(), 0, photoList, number);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stats are reported on destroy; the null check covers a fragment destroyed before
        // onCreate set the presenter.
        if (presenter != null) {
            presenter.reportStats();
        }
    }
}
