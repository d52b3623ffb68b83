/*
 * Shows game strategy articles as a tab strip over a swipeable pager, with one StrategyFragment
 * per tag. bindData sets up the title bar and calls getTags, whose request callbacks lead to
 * handleGetTagsSuccess or handleGetTagsFail. On success, tagList is replaced and the page list
 * rebuilt; after a 500 ms delay the tab strip is built and shown. Tab clicks and page swipes stay
 * in step through the column click listener and the page change listener. Time spent on the screen
 * is measured from a seconds timestamp and reported as a statistics event.
 */
package com.zallarix.ccplayer.servicemodules.community.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.community.models.NewGameStrategy;
import com.zallarix.ccplayer.servicemodules.community.models.StrategyTag;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewFactory;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.zallarix.ccplayer.servicemodules.search.views.SearchActivity;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.NewColumnHorizontalScrollView;
import com.zallarix.widget.NoScrollViewPager;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 新版游戏攻略
 */
public class NewGameStrategyFragment extends TitleBarFragment implements BaseActivity.HandlerProvider{


    public static final int ART_TYPE_STRATEGY = 2;   //攻略
    /**
     * gid is passed to search, while gZoneId is what the strategy request and each page's
     * arguments use.
     */
    private int gid;
    private int gZoneId;
    /**
     * Start of the current viewing period in seconds, set in onCreate and again whenever the
     * fragment becomes visible on a non-test server.
     */
    private int time;
    public static final int PAGE_SIZE = 20;

    NewColumnHorizontalScrollView columnHorizontalScrollView;
    NoScrollViewPager viewpager;
    EmptyView mEmptyView;
    private StrategyFragmentAdapter fragmentAdapter;
    private boolean isShowBackBtn  =  false;

    private List<StrategyTag> tagList = new ArrayList<>();
    /**
     * Held by reference in the adapter, so updateFragments refills this same list in place and the
     * adapter sees the new pages.
     */
    private List<StrategyFragment> fragments = new ArrayList<>();

    /**
     * Pages keyed by tag id, looked up before a new page is created in updateFragments.
     */
    private SparseArray<StrategyFragment> fragmentCache = new SparseArray<>();

    private View layout;

    /**
     * showBack chooses the title bar layout in bindData and whether the left icon is shown and
     * clickable in setListener.
     */
    public static NewGameStrategyFragment createFragment(int gid,int gZoneId,String strategyShowName,boolean isShowBackBtn) {
        NewGameStrategyFragment fragment = new NewGameStrategyFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gid", gid);
        bundle.putInt("gZoneId", gZoneId);
        bundle.putString("title", strategyShowName);
        bundle.putBoolean("showBack",isShowBackBtn);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        columnHorizontalScrollView = (NewColumnHorizontalScrollView) view.findViewById(R.id.mColumnHorizontalScrollView);
        viewpager = (NoScrollViewPager) view.findViewById(R.id.mViewPager);
        // Passing false leaves swiping enabled. The page listener keeps the tab selection
        // following the visible page.
        viewpager.setNoScroll(false);
        viewpager.addOnPageChangeListener(mOnPageChangeListener);
        mEmptyView = (EmptyView) view.findViewById(R.id.emptyView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout =  inflater.inflate(R.layout.fragment_new_game_strategy,container, false);

        return layout;
    }

    @Override
    protected void bindData() {
        super.bindData();
        // In back-button mode the title is the strategy string; otherwise the left area shows
        // image and text, with the text from AppConfigManager for this fragment.
        if(isShowBackBtn){
            this.mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
            this.setTitleBarTitle(this.getString2(R.string.strategy));
        }
        else
        {

            mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_IMAGE_TEXT,TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
            mTitleBar.setLeftBtnTxt(AppConfigManager.getInstance().getFragmentTitle(this));
        }

        mTitleBar.setRightImage(R.drawable.top_icon_search);
        mTitleBar.setRightImageVisiable(View.VISIBLE);
        // Tag loading starts every time the view is bound, and its results arrive in the callbacks
        // of getTags.
        getTags();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            gid = bundle.getInt("gid", 0);
            gZoneId = bundle.getInt("gZoneId", 0);
            isShowBackBtn = bundle.getBoolean("showBack", false);
        }
        time = TimeUtils.getCurrentSeconds();
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);

    }


    @Override
    protected void setListener() {
        super.setListener();
        columnHorizontalScrollView.setOnColumnItemClick(new NewColumnHorizontalScrollView.ColumnClickListener() {
            @Override
            public void onClick(int position) {
                // A tab click moves the pager, and onPageSelected then sets the tab selection, so
                // both directions end in the same state.
                viewpager.setCurrentItem(position);
                StatisticsUtil.onEvent(getActivity(), "gl_tab");
            }
        });
        // The left icon is visible and clickable only in back-button mode.
        if(this.isShowBackBtn) {
            this.mTitleBar.getLeftIv().setVisibility(View.VISIBLE);
            this.mTitleBar.getLeftView().setClickable(true);
        }else
        {
            this.mTitleBar.getLeftIv().setVisibility(View.GONE);
            this.mTitleBar.getLeftView().setClickable(false);
        }
    }
    /**
     * Rebuilds the page list in tag order. Each tag reuses a cached page by id, or gets a new
     * StrategyFragment whose arguments carry the zone id and tag id. The tag with id 0 also
     * receives the article list delivered with the tags.
     */
    private void updateFragments(List<ISearchItemModel> strategyList) {
        fragments.clear();
        StrategyFragment fragment = null ;
        for (StrategyTag tag : tagList) {
            fragment = fragmentCache.get(tag.getId());
            if (fragment == null) {
                 fragment = new StrategyFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("gid", gZoneId);
                bundle.putInt("tagId", tag.getId());
                if(tag.getId() == 0 && strategyList != null ){
                    bundle.putSerializable("strategyList", (ArrayList)strategyList);
                }
                fragment.setArguments(bundle);
            }
            fragments.add(fragment);
        }
        fragmentCache.clear();
        // The first call creates the adapter over the shared list; later calls only notify.
        // Because getItemPosition returns POSITION_NONE, the pager drops every page and asks for
        // it again.
        if (fragmentAdapter == null) {
            fragmentAdapter = new StrategyFragmentAdapter(
                    this.getChildFragmentManager(), fragments);
            viewpager.setAdapter(fragmentAdapter);
        } else {
            fragmentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handleRightButtonClicked() {
        super.handleRightButtonClicked();
        StatisticsUtil.onEvent(getActivity(), "gl_search");
        // Search is scoped to gid with the "article" type.
        SearchActivity.start(getActivity(), gid, "article");//打开搜索页
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            columnHorizontalScrollView.setSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };

    /**
     * A null tag list from cache is ignored, leaving the views as they are.
     */
    public void handleCacheSuccess(List<StrategyTag> strategyTagList,List<ISearchItemModel> strategyList)
    {
        if(strategyTagList != null){
            handleGetTagsSuccess(strategyTagList,strategyList);
        }
    }
    /**
     * The old columns are removed, then one is added per tag; setCurrentIndex(-1) before
     * setSelection(0) makes the first tab show as selected even when the index was already 0.
     */
    final void initColumnTab(){
        // With no tags the strip is hidden and left unchanged.
        if (tagList == null || tagList.size() == 0) {
            columnHorizontalScrollView.setVisibility(View.GONE);
        }else{
            columnHorizontalScrollView.setVisibility(View.VISIBLE);
            columnHorizontalScrollView.removeAllColumns();
            for (int i = 0; i < tagList.size(); i++) {
                columnHorizontalScrollView.addColumn(tagList.get(i), i);
            }
            columnHorizontalScrollView.setCurrentIndex(-1);
            columnHorizontalScrollView.setSelection(0);
        }
    }

    final void handleGetTagsSuccess(List<StrategyTag> strategyTagList,List<ISearchItemModel> strategyList){
        // Null or empty tags show empty view type 2 and hide the tabs and pager. Otherwise tagList
        // is replaced and the pages are rebuilt at once, while hiding the empty view and building
        // the tabs wait 500 ms on the UI thread.
        if (strategyTagList == null || strategyTagList.size() == 0){
            EmptyViewFactory.showEmptyView(mEmptyView, 2, View.VISIBLE, null);
            setViewWidgetVisibility(true);
        }else {
            tagList.clear();
            tagList.addAll(strategyTagList);
            updateFragments(strategyList);
            TaskManager.runUIDelayed(new Runnable() {
                @Override
                public void run() {
                    EmptyViewFactory.showEmptyView(mEmptyView, 1, View.GONE, null);
                    setViewWidgetVisibility(false);
                    // Runs after updateFragments, so the tab indexes match the pages just built.
                    initColumnTab();
                }
            }, 500);
        }
    }

    final void handleGetTagsFail(){
        // Acts only when no tags were ever loaded, so a failed reload keeps the tabs already
        // shown. Otherwise the empty view gets a click listener that retries getTags.
        if(tagList == null || tagList.isEmpty()){
            EmptyViewFactory.showEmptyView(mEmptyView, 1, View.GONE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     getTags();
                }
            });
            setViewWidgetVisibility(true);
        }
    }




    final void getTags(){
        // The empty view is shown before the request so it covers the content until a callback
        // changes it.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showEmpty(1,View.VISIBLE,null);
        ApiRequests.getNewGameStrategy(this, 0, gZoneId, 0, 0, NewGameStrategyFragment.PAGE_SIZE, 1,
                new JsonCallback<LzyResponse<NewGameStrategy>>() {

                    @Override
                    public void onFailure(LzyResponse<NewGameStrategy> response, Call call, Response rawResponse) {
                        handleGetTagsFail();
                    }

                    @Override
                    public void onSuccess(LzyResponse<NewGameStrategy> response, Call call, Response rawResponse) {
                        // Passes both the tags and the article list; the list goes to the tab with
                        // id 0.
                        handleGetTagsSuccess(response.getData().getStrategyTags(), response.getData().getGameStrategies());
                    }

                    @Override
                    public void onCacheSuccess(LzyResponse<NewGameStrategy> response, Call call) {
                        mEmptyView.setVisibility(View.GONE);
                        mEmptyView.showEmpty(2,View.GONE,null);
                        // mIsFragmentInit lets only the first cache result rebuild the tabs. It is
                        // cleared here, so later cache deliveries just hide the empty view.
                        if(mIsFragmentInit){
                            mIsFragmentInit =  false;
                            handleCacheSuccess(response.getData().getStrategyTags(),response.getData().getGameStrategies());
                        }
                    }
                });
    }

    /**
     * Serves the shared page list by position; an empty or null list gives zero pages.
     */
    public class StrategyFragmentAdapter extends FragmentStatePagerAdapter {

        List<StrategyFragment> fragments;

        public StrategyFragmentAdapter(FragmentManager fm, List<StrategyFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            if (fragments == null || fragments.size() == 0) {
                return null;
            }
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            if (fragments == null || fragments.size() == 0) {
                return 0;
            }
            return fragments.size();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On the test server dwell time is reported on destroy; otherwise it is reported from
        // setUserVisibleHint. A start at 100 s and an end at 160 s reports 60.
        if (AppConstants.isTestServer()) {
            StatisticsUtil.onEventValue(getActivity(), "gl_time",
                    TimeUtils.getCurrentSeconds() - time, new String[]{getString2(R.string.strategy), "停留时间"});
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!AppConstants.isTestServer()) {
            if (isVisibleToUser) {
                time = TimeUtils.getCurrentSeconds();
            } else {
                // Reports seconds since the last visible start, then waits for the next visible
                // call to restart the clock.
                StatisticsUtil.onEventValue(getActivity(), "gl_time",
                        TimeUtils.getCurrentSeconds() - time, new String[]{getString2(R.string.strategy), "停留时间"});
            }
        }
    }



    /**
     * true shows the empty view and hides the tabs and pager; false does the reverse. Only
     * mEmptyView is null-checked.
     */
    protected void setViewWidgetVisibility(boolean visibile) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(visibile ? View.VISIBLE: View.GONE);
        }
        columnHorizontalScrollView.setVisibility(visibile ? View.GONE :View.VISIBLE);
        viewpager.setVisibility(visibile?  View.GONE:View.VISIBLE);
    }


}
