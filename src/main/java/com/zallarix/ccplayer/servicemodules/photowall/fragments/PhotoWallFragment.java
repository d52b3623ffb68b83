/*
 * Shows the photo wall list and hands almost all logic to a PhotoWallPresenter, which gets this
 * fragment as its view. The presenter is built in onCreate from the fragment arguments, and the
 * list, title bar and event handlers all go through it afterwards. Loading requests pass mode 0, 1
 * or 2 to loadPhotos, and results come back through showCommentsLoaded or onLoadFailed. EventBus
 * registration runs from onCreate to onDestroy, and the walls are cached on every stop.
 */
package com.zallarix.ccplayer.servicemodules.photowall.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.me.fragments.BasePhotoFragment;
import com.zallarix.ccplayer.servicemodules.photowall.adapters.PhotoWallBaseAdapter;
import com.zallarix.ccplayer.servicemodules.photowall.adapters.PhotoWallListAdapter;
import com.zallarix.ccplayer.servicemodules.photowall.events.PhotoWallEvent;
import com.zallarix.ccplayer.servicemodules.photowall.events.PhotoWallFavorEvent;
import com.zallarix.ccplayer.servicemodules.photowall.events.PhotoWallItemEvent;
import com.zallarix.ccplayer.servicemodules.photowall.activities.PhotoWallPublishActivity;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWallStore;
import com.zallarix.ccplayer.servicemodules.photowall.presenter.PhotoWallPresenter;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.NewsCountChangedEvent;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 晒图墙
 */
public class PhotoWallFragment extends BasePhotoFragment implements PhotoWallView {


    /**
     * This field is set only in onCreate, and most methods here dereference it, so they must not
     * run before onCreate.
     */
    private PhotoWallPresenter presenter;

    /**
     * Nothing in this class reads these argument keys itself; the whole bundle is handed to the
     * presenter in onCreate.
     */
    public static PhotoWallFragment newInstance(int mType, int mVisitUserId, int mVisitUserSex, int newsCount, String title) {
        PhotoWallFragment fragment = new PhotoWallFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", mType);
        bundle.putInt("key_visit_user_id", mVisitUserId);
        bundle.putInt("key_visit_user_sex", mVisitUserSex);
        bundle.putInt("news_count", newsCount);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        EventBus.getDefault().register(this);
        // Receives the unchanged argument bundle, so the presenter reads the visit user, type,
        // news count and title from it.
        presenter = new PhotoWallPresenter(this, new PhotoWallStore(), bundle);
    }

    @Override
    public void requestData() {
        // requestData, loadData and loadMore differ only in the mode they pass: 0, 1 and 2
        // respectively.
        presenter.loadPhotos(getActivity(), 0);
    }

    @Override
    public void handleRightButtonClicked() {
        presenter.openNews();
    }

    /**
     * The adapter is built from presenter.getWalls(), the list that showCommentsLoaded and
     * onLoadFailed later check for emptiness.
     */
    @Override
    protected PhotoWallBaseAdapter createAdapter() {
        return new PhotoWallListAdapter(getActivity(), presenter.getWalls());
    }

    @Override
    protected void loadData() {
        presenter.loadPhotos(getActivity(), 1);
    }

    /**
     * The footer switches to its loading state only when the network is available, but the request
     * is issued even when offline.
     */
    @Override
    protected void loadMore() {
        if (NetworkUtils.isNetworkAvailable()) {
            footerView.setState(1, 0);
        }
        presenter.loadPhotos(getActivity(), 2);
    }

    @Override
    protected void onPhotoClick(int flag) {
        presenter.startDetail(getActivity(), flag);
    }

    @Override
    protected void onPhotoLongClick(int count) {
        presenter.showItemMenu(count);
    }

    @Override
    protected void setupTitleBar2() {
        presenter.refreshTitleBar();
        //不需要显示左侧按钮
        mTitleBar.hideLeftImage();
    }

    @Override
    public void setNewsCount(int newsCount) {
        mTitleBar.setRedNum1Text(newsCount);
    }

    @Override
    public void updateTitleBar(int newsCount, boolean isVerified, String title) {
        // A verified user gets the news and add icons plus the unread badge; otherwise only the
        // left view type is changed and no right-side images are set here.
        if (isVerified) {
            mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_TWO_PICS);
            mTitleBar.resetRightImage1Padding();
            mTitleBar.setRightImage(R.drawable.top_icon_news);
            mTitleBar.setRightImageView2Resource(R.drawable.top_icon_add);
            setNewsCount(newsCount);
        } else {
            mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        }
        mTitleBar.setTitle(title);
    }

    /**
     * An empty wall list shows the empty page. Otherwise isFirst decides the footer: false shows
     * the presenter's footer text, while true clears the loaded flag and hides the tips. In every
     * case the adapter refreshes and the pull-to-refresh stops.
     */
    @Override
    public void showCommentsLoaded(String tips, String defaultTips, boolean isFirst) {
        if (presenter.getWalls().isEmpty()) {
            //全部加载完成,显示没有内容!
           showEmptyContent();
        } else {
            if (!isFirst) {
                footerView.setTipsTv(presenter.getFooterText(this));
                footerView.showTips();
            } else {
                loaded = false;
                footerView.hideTips();
            }
            showEmptyView(false);
        }
        adapter.refresh();
        refreshView.stopRefresh();
    }

    @Override
    public void refreshList() {
        // The adapter may be missing when this is called, so the refresh is skipped rather than
        // dereferencing null.
        if (adapter!=null){
            adapter.refresh();
        }
    }

    @Override
    public void onDeleteSuccess() {
        // Shows the toast first, then closes the processing dialog and refreshes the list if an
        // adapter exists.
        ToastUtil.show(getActivity(), getString2(R.string.msg_delete_success));
        hideProcessingDialog();
        if (adapter!=null){
            adapter.refresh();
        }
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(getActivity(), message);
        hideProcessingDialog();
    }


    @Override
    public void reloadData() {
        refreshList();
    }

    /**
     * Shows the error. If the loaded flag was set, it is cleared and load state 3 is applied. With
     * no walls at all the no-network page appears, while existing walls stay and are only
     * refreshed. The pull-to-refresh is stopped either way.
     */
    @Override
    public void onLoadFailed(String err) {
        ToastUtil.show(err);
        if (loaded) {
           loaded = false;
           onLoadState(3);
        }
        if (presenter.getWalls().isEmpty()) {
           showNoNetwork();
        } else {
            adapter.refresh();
        }
        refreshView.stopRefresh();
    }

    @Override
    public void setupTitleBar() {
        // The default title bar shows the help and add icons, with the title taken from the app
        // configuration for this fragment.
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_TWO_PICS);
        setTitleBarTitle(AppConfigManager.getInstance().getFragmentTitle(this));
        mTitleBar.setRightImage(R.drawable.top_icon_help);
        mTitleBar.setRightImageView2Resource(R.drawable.top_icon_add);
    }

    /**
     * The add button: the publish screen opens the album (type 1) and hands the new wall back as
     * a PhotoWallItemEvent.
     */
    @Override
    public void handleRightImageView2Clicked() {
        Intent intent = new Intent(getActivity(), PhotoWallPublishActivity.class);
        intent.putExtra("type", 1);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Unregisters only when registered, then reports the presenter's statistics before handing
        // over to the superclass.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.reportStatistics();
        }
        super.onDestroy();
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, and then the presenter gets the same request
        // code, result code and intent.
        super.handleOnActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onStop() {
        super.onStop();
        // The walls are cached after the superclass stop every time the fragment leaves the
        // screen, not only when it is destroyed.
        presenter.cacheWalls();
    }

    //===========================EventBus==============
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsCountChangedEvent source) {
        // Every subscriber here runs on the main thread and only forwards its event to the
        // presenter.
        presenter.onEventReceived(source);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushNews pushNews) {
        presenter.onEventReceived(pushNews);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoWallEvent photoWallEvent) {
        presenter.onEventReceived(photoWallEvent);
    }

    /** A picture published from the add button (PhotoWallPublishActivity). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoWallItemEvent photoWallItemEvent) {
        presenter.onEventReceived(photoWallItemEvent);
    }

    /**
     * Unlike the other subscribers, this one forwards only the event's wall, not the event itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoWallFavorEvent photoWallFavorEvent) {
        presenter.onEventReceived(photoWallFavorEvent.wall);
    }

}
