/*
 * Fragment hosting a tabbed pager of circle categories. Its presenter loads categories on
 * requestData and calls back refreshCategory. refreshCategory styles the tabs, has
 * TabViewPagerHelper build one CircleFragment per category id, and shows or hides the empty view
 * by the category count. With zero categories, the empty view offers a retry that calls
 * getCategories with load type 1. Selecting a page tells that page to refresh. Tapping this
 * fragment's tab calls getCategoriesIfEmpty once the view is initiated.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.TabViewPagerHelper.ICategory;
import com.zallarix.ccplayer.base.TabViewPagerHelper.TabFragment;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.TagCategoryModel;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.CategoryPresenterImpl;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.ICategoryPresenter;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.PagerSlidingTabStripViewPager;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.jiajiu.yxdm.R;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

import java.util.List;

/**
 * <p/>
 * description 圈子分类fragment
 */
public class CircleClassifyFragment extends BaseFragment implements TabViewPagerHelper.PagerCallback, ICategoryView {

    private PagerSlidingTabStripViewPager mPagerSlidingTabStripViewPager;
    private EmptyView mEmptyView;
    /**
     * The helper calls back into this fragment to create, reuse and select pages.
     */
    private TabViewPagerHelper mTabViewPagerHelper = new TabViewPagerHelper(this, 1);

    ICategoryPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so it is already set when the base class's setup begins.
        mPresenter = new CategoryPresenterImpl(this, new TagCategoryModel());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_circle_classify;
    }

    @Override
    public void requestData() {
        super.requestData();
        mPresenter.getCategories(getActivity(), 0);
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        setStayView(view);
        mEmptyView = (EmptyView) view.findViewById(R.id.emptyView);
        // The empty view's parent must be a LinearLayout for this cast to succeed.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mEmptyView.getLayoutParams();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.title_bar_height);
        } else {
            layoutParams.topMargin = (int) getResources().getDimension(R.dimen.title_bar_height);
        }

        mPagerSlidingTabStripViewPager = (PagerSlidingTabStripViewPager) view.findViewById(R.id.viewpager);
    }

    @Override
    protected void bindData() {
        super.bindData();

        mTabViewPagerHelper.bindPager(mPagerSlidingTabStripViewPager, getChildFragmentManager());
    }

    @Override
    protected void setListener() {

        super.setListener();
    }

    @Override
    public TabFragment getFragmentFromCache(ICategory category, List<Fragment> cacheFragments) {
        // Expects a non-empty cache; it hands back the first cached page and removes it from the
        // list so it is not handed out twice. An empty list throws IndexOutOfBoundsException.
        return (TabFragment) cacheFragments.remove(0);
    }

    @Override
    public TabFragment createFragment(ICategory category) {
        // Only the category id reaches the new page; the rest of the category is not passed on.
        return CircleFragment.createFragment(category.getId());
    }

    @Override
    public void onPageSelected(ICategory category, TabFragment fragment, boolean isFromTabClick, int count) {

        // Always refreshes with load type 0 and force set to true, whether the selection came from
        // a tab click or a swipe.
        fragment.refresh(0, category, isFromTabClick, true);
    }

    @Override
    public void setCurrentScrollableContainer(HeaderPageContracts.ScrollContainer scrollableContainer) {

    }

    @Override
    public void updateDefaultEmptyView() {
        // Shows the empty view in state 1, which handleEmptyView hides again once categories
        // arrive.
        mEmptyView.showEmpty(1, View.VISIBLE, null);
    }

    @Override
    public void refreshCategory(List<ICategory> categories) {
        // Styling runs before initFragments so the transition colours, indicator and tab layout
        // are in place when the tabs are built.
        initTabStyle(categories);
        mTabViewPagerHelper.initFragments(0, categories, true);

        handleEmptyView(categories.size());
    }

    @Override
    public void handleEmptyView(int size) {
        // State 1 is always hidden first; state 2, with a retry listener, is shown only when the
        // list is empty.
        mEmptyView.showEmpty(1, View.GONE, null);
        if (size == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyView.showEmpty(2, View.VISIBLE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry uses load type 1, unlike the type-0 load from requestData.
                    mPresenter.getCategories(getActivity(), 1);
                }
            });
        } else {
            mEmptyView.setVisibility(View.GONE);

        }
    }

    private void initTabStyle(final List<ICategory> categories) {

        // With a single category, the selected and unselected text colours are both cl_33 and the
        // indicator width is 0, so a lone tab shows no highlight. With several categories, the bar
        // is the tab width minus 40 dp, e.g. a 120 dp tab gives an 80 dp bar.
        final boolean isSingle = categories.size() == 1;
        int themeColor = AppConfigManager.getInstance().getThemeColor();
        int color = ContextCompat.getColor(getContext(), R.color.cl_33);

        mPagerSlidingTabStripViewPager.getPagerSlidingTabStrip().setOnTransitionListener(
                new OnTransitionTextListener()
                        .setColor(isSingle ? color : themeColor, color)
                        .setSize(17f, 17f)
        );

        mPagerSlidingTabStripViewPager.getPagerSlidingTabStrip().setScrollBar(new ColorBar(
                getContext(), AppConfigManager.getInstance().getThemeColor(), ScreenUtil.dipToPx(2)) {

            @Override
            public int getWidth(int tabWidth) {
                return isSingle ? 0 : tabWidth - ScreenUtil.dipToPx(40);
            }
        });
        mTabViewPagerHelper.setTabLayoutRes(R.layout.tab_top);
    }

    @Override
    public void handleTabClicked() {
        // Before the view is initiated, a tab click does not request categories.
        if (isViewInitiated) {
            mPresenter.getCategoriesIfEmpty(getActivity());
        }
    }
}
