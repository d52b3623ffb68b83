/*
 * Shows the hero home screen: a grid of up to eight tag tabs above a pager with one
 * HeroClassifyFragment per tag. loadData asks HeroLoader for data, which comes back through
 * onHeroDataLoaded. That fills the tab labels and calls setupTabs, which rebuilds
 * classifyFragments and reuses fragments whose tag id is unchanged. HeroPagerAdapter and
 * HeroPageChangeListener read classifyFragments through package access, by page position.
 * HeroEvent posts on EventBus switch the title area between the title text and a loading view.
 */
package com.zallarix.ccplayer.servicemodules.allheroes.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.allheroes.event.HeroEvent;
import com.zallarix.ccplayer.servicemodules.allheroes.loader.HeroLoader;
import com.zallarix.ccplayer.servicemodules.allheroes.model.Hero;
import com.zallarix.ccplayer.servicemodules.allheroes.model.HeroHomeResult;
import com.zallarix.ccplayer.servicemodules.allheroes.model.HeroTag;
import com.zallarix.ccplayer.servicemodules.allheroes.widget.HeroTab;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.NoScrollViewPager;
import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class HeroesFragment extends BaseFragment implements HeroHomeCallback {

    TextView titleView;
    View loadingView;
    HeroTab heroTab;
    private NoScrollViewPager viewPager;
    private View backView;
    HeaderViewPager headerPager;
    /**
     * Page fragments in tab order. After setupTabs, index i belongs to heroTags index i, and
     * onAttachFragment appends any attached child that is not yet in the list.
     */
    List<HeroClassifyFragment> classifyFragments = new ArrayList<>();

    private HeroLoader presenter;
    /**
     * Tags from the last setupTabs, including any past the eighth. The list stays empty until data
     * first arrives, which setUserVisibleHint checks.
     */
    private List<HeroTag> heroTags = new ArrayList<>();

    /**
     * Public static flag that HeroItemClickListener sets to true when a hero is tapped.
     */
    public static boolean heroClicked = false;

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_heros;
    }

    @Override
    protected void findView(View rootView) {
        super.findView(rootView);
        mWrapperView.setBackgroundResource(R.color.hero_home_page_bg);
        if (stayView != null) {
            stayView.setBackgroundColor(AppInfoUtil.getColor(R.color.transparent));
        }
        headerPager = (HeaderViewPager) rootView.findViewById(R.id.content_view);
        headerPager.setOrientation(LinearLayout.VERTICAL);
        backView = rootView.findViewById(R.id.backView);
        // The back button appears only when the host is HeroesActivity; any other host hides it.
        if(getActivity() instanceof HeroesActivity) {
            backView.setVisibility(View.VISIBLE);
        }else {
            backView.setVisibility(View.GONE);
        }
        titleView = (TextView) rootView.findViewById(R.id.title_tv);
        loadingView = rootView.findViewById(R.id.loading_ly);
        heroTab = (HeroTab) rootView.findViewById(R.id.heroTab);
        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.viewPager);
        viewPager.setNoScroll(true);
    }

    @Override
    protected void setStayView(View rootView) {
        stayView = rootView.findViewById(R.id.stay_view);
        if (stayView != null) {
            // At KitKat or lower the spacer is hidden. On newer versions it is sized to the status
            // bar height and tinted with the navigation color, but only under HomeActivity or
            // HeroesActivity.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                stayView.setVisibility(View.GONE);
            } else if (getActivity() instanceof HomeActivity||getActivity() instanceof HeroesActivity) {
                ViewGroup.LayoutParams layoutParams = stayView.getLayoutParams();
                layoutParams.height = com.jaeger.library.StatusBarUtil.getStatusBarHeight(getActivity());
                stayView.setLayoutParams(layoutParams);
                stayView.setVisibility(View.VISIBLE);
                int navigationBgColor = AppConfigManager.getInstance().getNavigationBgColor();
                stayView.setBackgroundColor(navigationBgColor);
            } else {
                stayView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void bindData() {
        super.bindData();
        presenter = new HeroLoader(this);
        // The tab keeps this pager so that a tab click can switch pages.
        heroTab.setViewPager(viewPager);
        // The adapter reads classifyFragments, so the pager has no pages until data loads or
        // children attach.
        viewPager.setAdapter(new HeroPagerAdapter(this, getChildFragmentManager()));

    }

    @Override
    public void requestData() {
        loadData();
    }

    @Override
    protected void setListener() {
        super.setListener();
        initListeners();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        viewPager.addOnPageChangeListener(new HeroPageChangeListener(this));
        backView.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        switch (v.getId()) {
            case R.id.backView:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    public void loadData() {
        presenter.loadHeroes(0, 0L);
    }

    public void initListeners() {

    }

    public void setStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            //需要设置这个才能设置状态栏颜色
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏全透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }

    }

    public void showHeroHome(HeroHomeResult result) {
        setupTabs(result);
    }

    protected void setupTabs(HeroHomeResult result) {
        List<HeroTag> tags = result.getHeroTagList();
        // Only the first eight tags get a page, matching the eight views HeroTab builds.
        int tabSize = Math.min(8, tags.size());
        List<HeroClassifyFragment> newFragments = new ArrayList<>(tags.size());
        // Page 1 is the default unless a tag of type -3 is found; a type -1 tag takes precedence
        // instead when it has heroes.
        int defaultTabIndex = 1;
        int newestIndex=0;
        boolean newestHasHeroes = false;
        for (int i = 0; i < tabSize; i++) {
            HeroTag tag = tags.get(i);
            int curIndex;
            // 复用已有标签对应的 fragment
            for (curIndex = 0; curIndex < heroTags.size(); curIndex++) {
                HeroTag curTag = heroTags.get(curIndex);
                // A match also needs a fragment at that index; if classifyFragments is shorter,
                // the scan goes on and may end with a new fragment. Example: old ids [5, 7] and
                // new ids [7, 9] reuse old fragment 1 for tag 7, while tag 9 runs curIndex up to
                // 2, the old size, and gets a new fragment.
                if (tag.getId() == curTag.getId() && classifyFragments.size() > curIndex) {
                    newFragments.add(classifyFragments.get(curIndex));
                    break;
                }
            }
            List<Hero> heroes = result.getHeroList(tag.getKey());
            // If several tags share type -1 or -3, the last one seen sets the index.
            if (tag.getTagType() == -1) {
                newestHasHeroes = heroes != null && !heroes.isEmpty();
                newestIndex=i;
            }else if(tag.getTagType()==-3) {
                defaultTabIndex = i;
            }
            // curIndex equals the old tag count only when no reusable fragment was found.
            if (curIndex == heroTags.size()) {
                newFragments.add(HeroClassifyFragment.newInstance(tag.getId(), tag.getTagType(), heroes));
            }
        }
        // The old lists are replaced only after the loop, because the loop reads them to find
        // reusable fragments.
        heroTags.clear();
        heroTags.addAll(tags);
        classifyFragments.clear();
        classifyFragments.addAll(newFragments);
        if(AppLogger.isDebugEnabled()) {
            for (int i = 0; i < classifyFragments.size(); i++) {
                AppLogger.debug(getClassSimpleName(), "fragment = " + classifyFragments.get(i));
            }
        }
        // Because the adapter returns POSITION_NONE, this makes the pager rebuild every page from
        // the new list.
        viewPager.getAdapter().notifyDataSetChanged();
        // A limit of tabSize pages on each side keeps every tab page alive while switching.
        viewPager.setOffscreenPageLimit(tabSize);
        // Example: tags of types [0, -1, -3] select page 2 when the -1 tag has no heroes, and page
        // 1 when it has some.
        viewPager.setCurrentItem(newestHasHeroes ? newestIndex : defaultTabIndex);
        // Reads the current item back from the pager, which clamps an out-of-range request to its
        // last page.
        headerPager.setCurrentScrollableContainer(classifyFragments.get(viewPager.getCurrentItem()));
    }

    @Override
    public void onHeroDataLoaded(HeroHomeResult result) {
        // A null or empty result leaves the current tabs and pages as they are.
        if (result != null && !result.isEmpty()) {
            heroTab.setData(result.getHeroTagList());
            showHeroHome(result);
        }
    }

    @Override
    public void onLoadComplete() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HeroEvent event) {
        // Type 1 shows the loading view; any other type restores the title after 500 ms through
        // ShowTitleRunnable.
        if (event.type == 1) {
            titleView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            TaskManager.runUIDelayed(new ShowTitleRunnable(this), 500L);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Appends an attached child only if it is not already in the list, compared by identity,
        // so fragments the manager attaches outside setupTabs are also tracked. Every child is
        // cast to HeroClassifyFragment.
        int i = 0;
        while (i < classifyFragments.size()) {
            if (classifyFragments.get(i) == fragment) {
                break;
            }
            i++;
        }
        if (i == classifyFragments.size()) {
            classifyFragments.add((HeroClassifyFragment) fragment);
        }
        if(AppLogger.isDebugEnabled()) {
            AppLogger.debug(getClassSimpleName(), "fragments size = " + classifyFragments.size() + " fragment = " + fragment);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Requests data again when the page becomes visible while isDataLoaded is set but no tags
        // have been stored yet.
        if (isVisibleToUser && isDataLoaded && heroTags.size() == 0) {
            requestData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public String getAnalyticsTitle() {
        return AppConfigManager.getInstance().getFragmentTitle(this);
    }
}
