/*
 * Base screen for a two-column staggered photo wall shown in a pull-to-refresh RecyclerView;
 * subclasses supply the adapter, the loading and the click handling. findView creates the footer
 * and gets the refresh and recycler views. bindData styles the footer and installs the layout
 * manager and adapter. setListener attaches the refresh, scroll and item-click listeners, so it
 * needs the adapter that bindData creates. Load results move the footer between states through
 * onLoadState, while showNoNetwork and showEmptyContent swap the list for an empty view. As a tab
 * page it keeps the category from initData and reloads on refresh.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewFactory;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.ccplayer.servicemodules.photowall.adapters.PhotoWallBaseAdapter;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshRecyclerView;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.RecyclerViewPauseOnScrollListener;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.xlistview.FooterView;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract class BasePhotoFragment extends TitleBarFragment implements
        TabViewPagerHelper.TabFragment, HeaderPageContracts.ScrollContainer {
    protected PullToRefreshRecyclerView refreshView;
    protected RecyclerView recyclerView;
    protected PhotoWallBaseAdapter adapter;
    protected View emptyView;
    protected boolean loaded = false;
    protected FooterView footerView;
    private TabViewPagerHelper.ICategory category;

    @Override
    protected ViewGroup createWrapperView() {
        return createRelativeLayoutWrapperView();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_yellow2;
    }

    @Override
    protected void findView(View v) {
        super.findView(v);

        // The footer is created here because both bindData and onLoadState use it later.
        footerView = new FooterView(getActivity(), 1);

        refreshView = (PullToRefreshRecyclerView) v.findViewById(R.id.listview);
        recyclerView = refreshView.getRefreshableView();
    }

    @Override
    protected void bindData() {
        super.bindData();

        // The footer starts with its loading indicator dismissed and its bottom children hidden;
        // onLoadState and showTips later switch between child 0 and child 1.
        footerView.setBackgroundColor(R.color.bg_color);
        footerView.setState(2);
        footerView.setDividerLineVisibility(View.VISIBLE);
        // All four padding values are given in dp and converted to pixels for the current screen
        // density.
        footerView.setContentPadding(ScreenUtil.dipToPx(5), ScreenUtil.dipToPx(10), ScreenUtil.dipToPx(5), ScreenUtil.dipToPx(0));
        footerView.showProgress();
        footerView.dismissLoading();
        footerView.setTextColor(Color.parseColor("#8B8B8D"));
        footerView.setTextSize(12);
        footerView.hideBottomChildren();

        setupTitleBar2();

        // Two vertical columns; the staggered manager places each item in whichever column is
        // shorter, so an adapter position does not map to a fixed row.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        //解决调换顺序导致的闪烁
        recyclerView.setItemAnimator(null);

        adapter = createAdapter();
        // Inside VisitUserDetailActivity the footer is not attached, so footer changes made by
        // onLoadState show nothing there.
        if (!(getActivity() instanceof VisitUserDetailActivity)) {
            adapter.setFooterView(footerView);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * The title is looked up in AppConfigManager by this fragment, and the left image slot is
     * hidden.
     */
    protected void setupTitleBar2() {
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);
        setTitleBarTitle(AppConfigManager.getInstance().getFragmentTitle(this));
        mTitleBar.hideLeftImage();
    }

    @Override
    protected void setListener() {
        super.setListener();

        refreshView.setOnRefreshListener(new PullDownRefreshListener(this));

        // Scroll events go to a wrapper that holds the ImageLoader singleton, and the wrapper
        // passes them on to PhotoWallScrollListener.
        recyclerView.addOnScrollListener(new RecyclerViewPauseOnScrollListener(ImageLoader.getInstance(), false, false, new PhotoWallScrollListener(this)));

        // This uses the adapter created in bindData; if setListener ran first, adapter would be
        // null and this line would throw.
        adapter.setOnItemClickListener(new PhotoItemClickListener(this));

        // This hides the title bar in the same activity where bindData left the footer off.
        if (getActivity() instanceof VisitUserDetailActivity) {
            mTitleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a load state to footer content. State 1 shows child 0 and hides child 1. State 3 shows
     * the net_error_tips string. State 4 shows the looking_forward_more_picture string. Any other
     * value, including 2, only dismisses the loading indicator.
     */
    protected void onLoadState(int state) {
        switch (state) {
            case 1:
                footerView.setChildVisibility(0, View.VISIBLE);
                footerView.setChildVisibility(1, View.GONE);
                break;

            case 3:
                showTips(AppInfoUtil.getString2(R.string.net_error_tips));
                break;

            case 4:
                showTips(AppInfoUtil.getString2(R.string.looking_forward_more_picture));
                break;

            default:
                footerView.dismissLoading();
                break;
        }
    }

    /**
     * Sets the text first, then shows child 1 and hides child 0, which is the reverse of state 1
     * in onLoadState.
     */
    protected void showTips(String tips) {
        footerView.setTipsTv(tips);
        footerView.setChildVisibility(0, View.GONE);
        footerView.setChildVisibility(1, View.VISIBLE);
    }

    /**
     * A tap on the photo at this position.
     * @param position
     */
    protected abstract void onPhotoClick(int position);

    /**
     * A long press on the photo at this position.
     * @param position
     */
    protected abstract void onPhotoLongClick(int position);

    /**
     * 创建图片墙 Adapter
     */
    protected abstract PhotoWallBaseAdapter createAdapter();

    /**
     * 加载网络失败，显示无网络界面
     */
    protected void showNoNetwork() {
        // Each call builds a new network-error view and replaces the reference held in emptyView;
        // PhotoRetryClickListener receives this fragment to handle retries.
        emptyView = EmptyViewFactory.createNetworkErrorView(new PhotoEmptyViewReinflater(this), 0, new PhotoRetryClickListener(this));

        showEmptyView(true);
    }

    /**
     * 显示无内容界面
     */
    protected void showEmptyContent() {
        // The empty text combines the no_content_empty_tips string with a fixed face string, and
        // the other createEmptyViewFull slots get empty strings, false, 0 or null.
        emptyView =
                EmptyViewFactory.createEmptyViewFull(new BasePhotoEmptyViewReinflater(this), 0, false, "", "", null,
                        EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.no_content_empty_tips), "(一。一;;)", true));

        showEmptyView(true);
    }

    /**
     * 准备加载数据
     */
    protected abstract void loadData();

    /**
     * 加载请求更多数据
     */
    protected abstract void loadMore();

    /**
     * Shows either the empty view or the refresh view; if no empty view has been built yet, only
     * the refresh view is toggled, so show=true leaves nothing visible.
     */
    protected void showEmptyView(boolean show) {
        if (emptyView != null) {
            emptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        refreshView.setVisibility(!show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void listToTop() {
        // recyclerView is null until findView runs, and until then the call is ignored.
        if (recyclerView != null) recyclerView.scrollToPosition(0);
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
       // BOTH allows pulling from either end, and DISABLED turns pulling off.
       if (refreshView != null)refreshView.setMode(enable ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void refresh(int page, TabViewPagerHelper.ICategory category, boolean hasData, boolean isTabClick) {
        // Page, category and flags are ignored; the subclass's loadData runs only once findView
        // has set refreshView.
        if (refreshView != null) loadData();
    }

    @Override
    public void initData(int page, TabViewPagerHelper.ICategory category, boolean hasData) {
        // Only the category is kept, and getCategory returns null until this is called.
        this.category = category;
    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return category;
    }

    @Override
    public View getScrollableView() {
        // Returns the pull-to-refresh wrapper rather than the inner RecyclerView as the scrollable
        // view for the header pager.
        return refreshView;
    }
}
