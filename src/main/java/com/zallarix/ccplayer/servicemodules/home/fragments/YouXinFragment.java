/*
 * Runs the home news screen. bindData builds the pager, then CategoryLoader fills categories from
 * the saved order on a pool thread, and requestData asks the server for the category table.
 * onCategoriesLoaded uses the server list only when categories is still empty, then setupTabs
 * rebuilds the tabs and keeps the current page. The category panel lists the names in the same
 * order as the tabs, so a grid position is also a pager position. animator is created in bindData,
 * so the panel can be closed only after that.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import android.animation.ObjectAnimator;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.zallarix.widget.PagerSlidingTabStripViewPager;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页资讯标签：每个分类一页资讯列表（YouXinPageFragment）。分类先从本地保存的顺序建立，再向服务器
 * 取分类表；分类面板列出全部分类，点一项即切到该页。
 */
public class YouXinFragment extends TitleBarFragment implements TabViewPagerHelper.PagerCallback {

    /** 请求分类表的类型：首页资讯 */
    private static final int CATEGORY_TYPE_FEED = 1;

    protected View topBar;
    protected View bodyLayout;
    protected View footerLayout;
    protected PagerSlidingTabStripViewPager viewPager;
    protected TabViewPagerHelper tabHelper = new TabViewPagerHelper(this);
    View tabBar;
    View categoryPanel;
    private View arrowView;
    ObjectAnimator animator;
    /**
     * Shared by the category loader, the server callback, the tabs, and the panel. Its order is
     * the tab order and the panel order.
     */
    final List<YXCategory> categories = new ArrayList<>();
    int categoriesHash;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_youxin;
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        topBar = view.findViewById(R.id.top_bar);
        bodyLayout = view.findViewById(R.id.body_layout);
        footerLayout = view.findViewById(R.id.footer_layout);
        viewPager = (PagerSlidingTabStripViewPager) view.findViewById(R.id.tabViewPager);
        tabBar = (View) viewPager.getPagerSlidingTabStrip();
        categoryPanel = view.findViewById(R.id.category_gv);
        arrowView = view.findViewById(R.id.category_arrow_iv);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Rotates the arrow from 0 to 180 degrees. closeCategoryPanel plays it in reverse to turn
        // the arrow back.
        animator = ObjectAnimator.ofFloat(arrowView, "rotation", 0f, 180f);
        tabHelper.bindPager(viewPager, getChildFragmentManager());
        applyThemeColors();
        // The saved categories are loaded on AsyncTask's pool thread, away from the main thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new CategoryLoader(this));
    }

    /**
     * 子类按主题改变颜色
     */
    protected void applyThemeColors() {
    }

    @Override
    protected void setListener() {
        super.setListener();
        arrowView.setOnClickListener(new YouXinTabClickListener(this));
        ((GridView) categoryPanel).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The panel is closed first, then the tab at the same position is selected. This
                // works only while the grid shows categories in tab order.
                closeCategoryPanel();
                viewPager.setCurrentItem(position);
            }
        });
    }

    @Override
    public void requestData() {
        ApiRequests.getHomeCategories(getOkGoTag(), CATEGORY_TYPE_FEED, new CategoryListCallback(this));
    }

    /**
     * 用分类建立标签页，并选中 index 页
     */
    void setupTabs(int index) {
        if (getActivity() == null || categories.isEmpty()) {
            return;
        }
        // The helper gets a copy of categories, so later changes to the shared list do not alter
        // tabs that are already built.
        tabHelper.initFragments(0, new ArrayList<TabViewPagerHelper.ICategory>(categories), false);
        // An index outside the new list, such as a page beyond a shorter category list, is
        // skipped, and the pager keeps whatever page it lands on.
        if (index >= 0 && index < categories.size()) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 服务器分类表：本地没有分类（或分类已更新被清空）时用它建立标签页
     */
    protected void onCategoriesLoaded(List<YXCategory> loaded) {
        if (loaded == null || getActivity() == null) {
            return;
        }
        // Categories already loaded from the saved order win, and the server list only fills an
        // empty one. For example, with 5 saved categories, a server list of 7 is ignored.
        if (categories.isEmpty()) {
            categories.addAll(loaded);
        }
        // The tabs are rebuilt on the page now showing, so a refresh does not jump back to the
        // first tab.
        setupTabs(viewPager.getCurrentItem());
    }

    void showLoadFailed(String message) {
        // The message is shown only when no categories exist at all. With saved categories on
        // screen, a failed request stays silent.
        if (getActivity() != null && categories.isEmpty()) {
            ToastUtil.show(getActivity(), message);
        }
    }

    /**
     * Builds one name per category in tab order, so a grid position maps to the same pager item.
     */
    void refreshCategoryPanel() {
        List<String> names = new ArrayList<>();
        for (YXCategory category : categories) {
            names.add(category.getName());
        }
        ((GridView) categoryPanel).setAdapter(new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_list_item_1, names));
    }

    void closeCategoryPanel() {
        // Needs the animator from bindData; reversing turns the arrow back to 0 degrees.
        animator.reverse();
        categoryPanel.setVisibility(View.GONE);
        tabBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageSelected(TabViewPagerHelper.ICategory category, TabViewPagerHelper.TabFragment fragment,
                               boolean isRestore, int position) {
        fragment.refresh(0, category, isRestore, true);
    }

    /**
     * The news screen has no collapsing header, so scroll containers are not tracked.
     */
    @Override
    public void setCurrentScrollableContainer(HeaderPageContracts.ScrollContainer container) {
    }

    @Override
    public TabViewPagerHelper.TabFragment createFragment(TabViewPagerHelper.ICategory category) {
        return YouXinPageFragment.newInstance(category, true, null);
    }

    @Override
    public TabViewPagerHelper.TabFragment getFragmentFromCache(TabViewPagerHelper.ICategory category,
                                                               List<Fragment> fragments) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof TabViewPagerHelper.TabFragment
                    && category.equals(((TabViewPagerHelper.TabFragment) fragment).getCategory())) {
                // The match is removed from the list, so one cached fragment is never reused for
                // two categories.
                return (TabViewPagerHelper.TabFragment) fragments.remove(i);
            }
        }
        return null;
    }

    @Override
    protected void handleOnAttachFragment(Fragment childFragment) {
        super.handleOnAttachFragment(childFragment);
        tabHelper.attachFragment(childFragment);
    }
}
