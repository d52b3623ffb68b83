/*
 * Shows story cover pictures in a tabbed pager with one tab per category. The fragment asks a
 * StoryCoverPresenter for covers, and the presenter reports back through IStoryCoverView.
 * showCategories then builds the tabs through TabViewPagerHelper, which calls createFragment to
 * make a StoryCoverListFragment for each category, seeded with that category's members. curCateId
 * tracks the selected tab's category, is sent with each request and is kept across state saves.
 * The empty view shows state 2 when there are no categories or when a load fails with no tabs, and
 * clicking it or its retry reloads.
 */
package com.zallarix.ccplayer.servicemodules.story.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.ccplayer.servicemodules.story.activities.SearchStoryCoverActivity;
import com.zallarix.ccplayer.servicemodules.story.models.StoryCoverModel;
import com.zallarix.ccplayer.servicemodules.story.presenter.StoryCoverPresenter;
import com.zallarix.ccplayer.servicemodules.story.view.IStoryCoverView;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.PagerSlidingTabStripViewPager;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

public class StoryCoverFragment extends TitleBarFragment implements TabViewPagerHelper.PagerCallback, IStoryCoverView {

    /**
     * Owns the tab strip and its child pages. This fragment is its PagerCallback, so it receives
     * createFragment, getFragmentFromCache and onPageSelected calls.
     */
    protected TabViewPagerHelper tabHelper = new TabViewPagerHelper(this);
    private StoryCoverPresenter presenter;
    /**
     * Category id of the page last selected in the pager, and the category used by loadCovers. It
     * is 0 until a page is selected or the value is restored from saved state.
     */
    private int curCateId = 0;
    private PagerSlidingTabStripViewPager tabViewPager;
    private EmptyView emptyView;
    private RelativeLayout searchLayout;
    private ImageView searchIcon;
    /**
     * Retry handler handed to the empty view every time setEmptyState changes its state.
     */
    private View.OnClickListener retryListener = new StoryCoverReloadListener(this);


    public static StoryCoverFragment newInstance() {
        return  new StoryCoverFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the category saved in onSaveInstanceState before the presenter is created.
        if (null != savedInstanceState) {
            curCateId = savedInstanceState.getInt("curCateId");
        }
        presenter = new StoryCoverPresenter(this,new StoryCoverModel());
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_story_cover;
    }

    @Override
    public void findView(View contentView) {
        super.findView(contentView);
        searchLayout = contentView.findViewById(R.id.searchRl);
        searchIcon = contentView.findViewById(R.id.searchIcon);
        tabViewPager = contentView.findViewById(R.id.tabViewPager);
        emptyView = contentView.findViewById(R.id.emptyView);
    }

    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);
        mTitleBar.setTitle(AppInfoUtil.getString(R.string.story_cg_picture));
        tabHelper.bindPager(tabViewPager, getChildFragmentManager());
        TintUtils.setImageTint(getContext(), searchIcon, R.drawable.top_icon_search, AppInfoUtil.getColor(R.color.circle_hint), null, null, null);
    }

    @Override
    public void requestData() {
        loadCovers(0);
    }

    /**
     * type is passed through to the presenter as the request type: requestData uses 0, and the
     * empty-view click and the retry both use 1.
     */
    final void loadCovers(int type) {
        // presenter is created in onCreate, so a call made before that does nothing.
        if (presenter != null) {
            presenter.requestCovers(getContext(), type, "", curCateId, "", 1);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        searchLayout.setOnClickListener(this);
        // Tapping the empty view reloads in the same way as the retry listener.
        emptyView.setOnClickListener(new StoryCoverEmptyClickListener(this));
    }

    void setEmptyState(int state, int visibility) {
        emptyView.showEmpty(state, visibility, retryListener);
    }

    @Override
    protected void handleOnClick(View view) {
        super.handleOnClick(view);
        switch (view.getId()) {
            case R.id.searchRl:
                SearchStoryCoverActivity.start(getContext(), "");
                break;
        }
    }

    @Override
    public void onLoadError(String result, int requestType) {
        // While tabHelper.isEmpty2() is true, the empty view stays visible so there is something
        // to retry. Otherwise it is hidden and only the toast reports the error.
        if (tabHelper.isEmpty2()) {
            setEmptyState(2, View.VISIBLE);
        } else {
            setEmptyState(2, View.GONE);
        }

        // The toast needs an activity; once the fragment is detached, only the empty state is
        // updated.
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), result);
        }
    }

    @Override
    public void onRefreshTab(int type, boolean hasMore) {
        showCategories(type);
    }

    @Override
    public void onRefreshRequested() {
        showCategories(0);
    }

    /**
     * With categories, the pager is rebuilt starting at index 0, and the third argument is true
     * unless BaseXListViewActivity.isTypeRefresh counts refreshType as a refresh. With an empty
     * category list, empty state 2 is shown instead.
     */
    private void showCategories(int refreshType) {
        ArrayList<TabViewPagerHelper.ICategory> categories = presenter.getCategories();
        if (!categories.isEmpty()) {
            setEmptyState(2, View.GONE);
            tabHelper.setShowDivider(false);
            tabHelper.initFragments(0, categories, !BaseXListViewActivity.isTypeRefresh(refreshType));
        } else {
            setEmptyState(2, View.VISIBLE);
        }
    }

    @Override
    public TabViewPagerHelper.TabFragment getFragmentFromCache(TabViewPagerHelper.ICategory category, List<Fragment> fragments) {
        // Reuses the first cached fragment whatever its category. The list must be non-empty here,
        // or remove(0) throws IndexOutOfBoundsException.
        return (TabViewPagerHelper.TabFragment) fragments.remove(0);
    }

    @Override
    public TabViewPagerHelper.TabFragment createFragment(TabViewPagerHelper.ICategory category) {
        // Each new page gets its category and the presenter's whole member map, from which the
        // list fragment picks the entry for its own category id.
        return StoryCoverListFragment.newInstance(category, presenter.getCoverMembers(category.getId()));
    }

    @Override
    public void onPageSelected(TabViewPagerHelper.ICategory mItem, TabViewPagerHelper.TabFragment currentFragment,boolean hasMore, int type) {
        // Refreshes the new page with no delay. hasMore is passed as the forceRefresh argument, so
        // a page that reports more data is cleared and reloaded.
        currentFragment.refresh(0, mItem, hasMore, true);
        curCateId = mItem.getId();
    }

    @Override
    public void setCurrentScrollableContainer(HeaderPageContracts.ScrollContainer scrollContainer) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the base state through handleOnSaveInstanceState, then saves the selected category
        // that onCreate reads back.
        super.handleOnSaveInstanceState(outState);
        outState.putInt("curCateId", curCateId);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (null != savedInstanceState) {
            // Lets the tab helper restore its own page state; on a fresh start there is nothing to
            // restore and the call is skipped.
            tabHelper.onViewStateRestored(savedInstanceState);
        }
    }

    @Override
    protected void handleOnAttachFragment(Fragment childFragment) {
        super.handleOnAttachFragment(childFragment);
        // Registers every child fragment the framework attaches with the tab helper, including
        // pages recreated after a restore.
        tabHelper.attachFragment(childFragment);
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Activity results go only to the current page, and only when that page is a
        // StoryCoverListFragment, which handles the photo result.
        if(tabHelper.getCurrentFragment() instanceof StoryCoverListFragment) {
            StoryCoverListFragment currentFragment = (StoryCoverListFragment) tabHelper.getCurrentFragment();
            currentFragment.handleOnActivityResult(requestCode, resultCode, data);
        }
    }
}
