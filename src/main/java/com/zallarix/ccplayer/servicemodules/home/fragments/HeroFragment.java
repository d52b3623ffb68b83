/*
 * Builds the special topic page. bindData shows the header from the topic passed in, then
 * requestData fetches the full topic through SpecialTopicCallback. showSpecialTopic replaces the
 * topic, redraws the header, and rebuilds the tabs from its columns. TabViewPagerHelper calls back
 * into createFragment and getFragmentFromCache for each column, and into onPageSelected when a tab
 * is shown. specialTopic is shared state: the header and every new tab read the id and columns
 * from it, so it must be replaced before the tabs are rebuilt.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.ccplayer.servicemodules.home.models.SpecialTopic;
import com.zallarix.ccplayer.servicemodules.videos.fragments.HeroVideoListFragment;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.PagerSlidingTabStripViewPager;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * 专区（英雄）页：封面和简介在上，栏目标签页在下（文章列表、网页或视频列表）。专区数据先显示缓存，
 * 再从服务器刷新；没有数据时失败显示可点击重试的空白页。
 */
public class HeroFragment extends TitleBarFragment implements TabViewPagerHelper.PagerCallback {

    HeroView heroView;
    private PagerSlidingTabStripViewPager pager;
    private ImageView coverView;
    private TextView introView;
    private EmptyView emptyView;
    /**
     * Starts as an empty topic, so showHeader and createFragment never work on a null topic, even
     * when no topic was passed in.
     */
    private SpecialTopic specialTopic = new SpecialTopic();
    /**
     * This flag is read only by showLoadError, where it keeps the retry page hidden once cached
     * topic data has been shown.
     */
    boolean hasCacheData;
    private final TabViewPagerHelper tabHelper = new TabViewPagerHelper(this);

    public static HeroFragment newInstance(SpecialTopic specialTopic) {
        HeroFragment fragment = new HeroFragment();
        Bundle args = new Bundle();
        args.putSerializable("specialTopic", specialTopic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default is replaced only by a non-null argument, so a missing topic leaves the empty
        // one in place.
        if (getArguments() != null && getArguments().getSerializable("specialTopic") != null) {
            specialTopic = (SpecialTopic) getArguments().getSerializable("specialTopic");
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_hero;
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        heroView = (HeroView) view.findViewById(R.id.hero_view);
        pager = (PagerSlidingTabStripViewPager) view.findViewById(R.id.tabViewPager);
        coverView = (ImageView) view.findViewById(R.id.cover_iv);
        introView = (TextView) view.findViewById(R.id.intro_tv);
        emptyView = (EmptyView) view.findViewById(R.id.emptyView);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // The helper has to be bound to the pager and child fragment manager before
        // showSpecialTopic calls initFragments.
        tabHelper.bindPager(pager, getChildFragmentManager());
        if (mTitleBar != null) {
            // The title update is posted to the title bar's queue, so it runs after the current
            // layout pass.
            mTitleBar.post(new HeroTitleUpdater(this));
        }
        showHeader();
    }

    @Override
    protected void setListener() {
        super.setListener();
        ((View) pager.getPagerSlidingTabStrip()).setOnTouchListener(new HeroTouchListener(this));
    }

    @Override
    public void requestData() {
        // Shows the empty view in state 1 with a retry listener while the topic request runs.
        // loadSpecialTopic(0) is the plain first load.
        updateLoadState(1, View.VISIBLE);
        loadSpecialTopic(0);
    }

    void loadSpecialTopic(int type) {
        // The request is tagged with this page's OkGo tag, and type is handed to the callback so
        // it can tell this load apart from others.
        ApiRequests.getSpecialTopic(getOkGoTag(), specialTopic.getId(), new SpecialTopicCallback(this, type));
    }

    void updateLoadState(int state, int visibility) {
        emptyView.showEmpty(state, visibility, new HeroClickListener(this));
    }

    void showLoadError() {
        // A failed load is ignored once the fragment is detached or cached data is on screen.
        // Otherwise the clickable retry page appears.
        if (getActivity() != null && !hasCacheData) {
            updateLoadState(2, View.VISIBLE);
        }
    }

    void showSpecialTopic(SpecialTopic topic) {
        // A null topic, or a result that arrives after the fragment left its activity, changes
        // nothing.
        if (topic == null || getActivity() == null) {
            return;
        }
        updateLoadState(2, View.GONE);
        // The topic must be stored before the tabs are rebuilt, because createFragment reads its
        // id for each new tab.
        specialTopic = topic;
        showHeader();
        // Every column of the new topic becomes a tab.
        tabHelper.initFragments(0, topic.getCategories(), false);
    }

    private void showHeader() {
        if (mTitleBar != null) {
            mTitleBar.setTitle(specialTopic.getName());
        }
        introView.setText(specialTopic.getIntro());
        // The cover spans the smaller screen side and is 200 dp tall. lose_img is shown when no
        // image can be loaded.
        ImageUrlBuilder.displayImage(coverView, specialTopic.getCoverImagePicUrl(), specialTopic.getCoverImageUrl(),
                R.drawable.lose_img, ScreenUtil.getMinScreenSize(), ScreenUtil.dipToPx(200));
    }

    @Override
    public void onPageSelected(TabViewPagerHelper.ICategory category, TabViewPagerHelper.TabFragment fragment,
                               boolean isRestore, int position) {
        // Each time a tab is shown, its fragment is refreshed with the column. isRestore tells it
        // whether it came back from saved state.
        fragment.refresh(0, category, isRestore, true);
    }

    @Override
    public void setCurrentScrollableContainer(HeaderPageContracts.ScrollContainer container) {
        heroView.setCurrentScrollableContainer(container);
    }

    /**
     * 栏目类型：网页栏目用网页，视频栏目用视频列表，其余为文章列表
     */
    @Override
    public TabViewPagerHelper.TabFragment createFragment(TabViewPagerHelper.ICategory category) {
        // The cast holds because every category here comes from topic.getCategories(). For
        // example, a TYPE_VIDEO column gets a video list that is tied to the topic id.
        SpecialTopic.Column column = (SpecialTopic.Column) category;
        switch (column.getType()) {
            case SpecialTopic.Column.TYPE_WEB:
                return HeroWebFragment.newInstance(column.getUrl());
            case SpecialTopic.Column.TYPE_VIDEO:
                return HeroVideoListFragment.newInstance(specialTopic.getId(), column);
            default:
                return HeroDetailListFragment.newInstance(specialTopic.getId(), column);
        }
    }

    @Override
    public TabViewPagerHelper.TabFragment getFragmentFromCache(TabViewPagerHelper.ICategory category,
                                                               List<Fragment> fragments) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof TabViewPagerHelper.TabFragment
                    && category.equals(((TabViewPagerHelper.TabFragment) fragment).getCategory())) {
                // The matched fragment is removed from the list, so the same cached fragment can
                // never be handed out for two tabs.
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
