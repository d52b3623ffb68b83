/*
 * Top-level comic screen: a title bar plus a tabbed pager whose tabs come from the category list
 * of a comic list load. bindData sets up the title bar, creates the presenter and binds
 * TabViewPagerHelper to the pager. requestData then loads the first page, and onComicListLoaded
 * either builds one ComicListFragment per category through createFragment or shows the empty view.
 * On failure a toast appears, and the empty view is shown only if there are no tabs yet. The
 * helper is told of every attached child fragment and restores its state from the saved bundle.
 */
package com.zallarix.ccplayer.servicemodules.comic.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.comic.ComicContract;
import com.zallarix.ccplayer.servicemodules.comic.ComicPresenter;
import com.zallarix.ccplayer.servicemodules.comic.models.ComicList;
import com.zallarix.ccplayer.servicemodules.comic.models.ComicListLoader;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.ccplayer.servicemodules.me.activities.MeActivity;
import com.zallarix.widget.PagerSlidingTabStripViewPager;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.List;

public class ComicFragment extends TitleBarFragment implements TabViewPagerHelper.PagerCallback, ComicContract.ComicListCallback {
    private boolean showBackView;
    private boolean showRightImage = true;
    private EmptyView emptyView;
    private ComicPresenter presenter;
    /**
     * Built with this fragment as its PagerCallback, so the helper calls createFragment,
     * getFragmentFromCache and onPageSelected below.
     */
    protected TabViewPagerHelper tabHelper = new TabViewPagerHelper(this);
    protected PagerSlidingTabStripViewPager pager;
    /**
     * Passed to the empty view on every setEmptyState call.
     */
    private View.OnClickListener emptyClickListener = new ComicFragmentSecondClickListener(this);

    public static ComicFragment newInstance(boolean showRightImage) {
        ComicFragment fragment = new ComicFragment();
        Bundle args = new Bundle();
        args.putBoolean("showRightImage", showRightImage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // newInstance never sets "showBackView", so fragments made through it get false. Once
            // arguments exist, a missing "showRightImage" also reads as false and overrides the
            // field's default of true.
            showBackView = arg.getBoolean("showBackView");
            showRightImage = arg.getBoolean("showRightImage");
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_comic;
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        pager = view.findViewById(R.id.tabViewPager);
        emptyView = view.findViewById(R.id.emptyView);
        bindEmptyView();
    }

    private void bindEmptyView() {
        emptyView.setOnClickListener(new ComicFragmentClickListener(this));
    }

    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
        mTitleBar.setLeftImageVisible(showBackView ? View.VISIBLE : View.GONE);
        mTitleBar.setRightImageVisiable(showRightImage ? View.VISIBLE : View.GONE);
        mTitleBar.setTitle(getString2(R.string.comic));
        mTitleBar.setRightImage(R.drawable.top_icon_me);
        // loadPage checks for a null presenter, so a request made before bindData is dropped.
        presenter = new ComicPresenter(this, new ComicListLoader());
        // Only a HomeActivity host gets its tab selection updated.
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).updateTabSelection();
        }
        // Runs after the presenter exists, so the pager callbacks can fire once the helper has a
        // pager.
        tabHelper.bindPager(pager, getChildFragmentManager());
    }

    @Override
    public void requestData() {
        loadFirstPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void loadFirstPage() {
        loadPage(0);
    }

    /**
     * Same call shape as the tab lists, with the fixed values 1, 0 and 0L; only the page mode
     * varies.
     */
    public void loadPage(int loadPageMode) {
        if (presenter != null) {
            presenter.loadComicList(this, 1, 0, loadPageMode, 0L);
        }
    }

    public void showComicList(ComicList comicList, int loadPageMode) {
        // The last argument is true unless BaseXListViewActivity.isTypeRefresh treats the page
        // mode as a refresh.
        if (!comicList.getCategoryList().isEmpty()) {
            setEmptyState(2, View.GONE);
            tabHelper.initFragments(0, comicList.getCategoryList2(), !BaseXListViewActivity.isTypeRefresh(loadPageMode));
        } else {
            setEmptyState(2, View.VISIBLE);
        }
    }

    public void showError(String errorMessage) {
        // Tabs already on screen stay visible after a failure; the empty view appears only when
        // the helper has no tabs.
        if (tabHelper.isEmpty2()) {
            setEmptyState(2, View.VISIBLE);
        } else {
            setEmptyState(2, View.GONE);
        }
        // The toast needs the activity, so it is skipped once the fragment is detached.
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), errorMessage);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    public void handleRightButtonClicked() {
        MeActivity.start(getActivity());
    }

    void setEmptyState(int state, int visibility) {
        emptyView.showEmpty(state, visibility, emptyClickListener);
    }

    @Override
    protected void startTrace() {

    }

    @Override
    protected void pauseTrace() {

    }

    @Override
    protected void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        // Saves the current tab index; reading it back is left to tabHelper.onViewStateRestored.
        if (pager != null) {
            outState.putInt("currentIndex", pager.getCurrentItem());
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            tabHelper.onViewStateRestored(savedInstanceState);
        }
    }

    @Override
    public void onComicListLoaded(ComicList comicList, int loadType, int loadPageMode, boolean isCache) {
        showComicList(comicList, loadPageMode);
    }

    @Override
    public void onComicListFailed(String errorMessage, int errorCode) {
        showError(errorMessage);
    }

    @Override
    public String getAnalyticsEventKey() {
        return "dm_home_page";
    }

    @Override
    public TabViewPagerHelper.TabFragment getFragmentFromCache(TabViewPagerHelper.ICategory iCategory, List<Fragment> caches) {
        // Always takes the first cached fragment, whatever its category. The tab's category is set
        // later through refresh or initData in ComicListFragment.
        return (TabViewPagerHelper.TabFragment) caches.remove(0);
    }

    @Override
    public TabViewPagerHelper.TabFragment createFragment(TabViewPagerHelper.ICategory iCategory) {
        // No preloaded comics, so the new tab loads its own data when asked.
        return ComicListFragment.newInstance(iCategory, null);
    }

    @Override
    public void onPageSelected(TabViewPagerHelper.ICategory iCategory, TabViewPagerHelper.TabFragment fragment, boolean isRestore, int position) {
        // Each page selection refreshes the tab with trigger 0 and isNewEntry true, passing on
        // whether the pager is restoring.
        fragment.refresh(0, iCategory, isRestore, true);
    }

    @Override
    public void setCurrentScrollableContainer(HeaderPageContracts.ScrollContainer fragment) {

    }

    @Override
    protected void handleOnAttachFragment(Fragment childFragment) {
        super.handleOnAttachFragment(childFragment);
        // Keeps the helper informed of every child fragment the FragmentManager attaches.
        tabHelper.attachFragment(childFragment);
    }
}
