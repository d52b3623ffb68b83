package com.zallarix.ccplayer.servicemodules.community.mvp.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.actionmenu.CommunityMenu;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommunityCreate;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommunityUpdate;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBNoFollowGame;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.models.CommunityHomeModelImpl;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.CommunityHomePresenterImpl;
import com.zallarix.ccplayer.servicemodules.community.mvp.presenters.ICommunityHomePresenter;
import com.zallarix.ccplayer.servicemodules.community.widget.CommunityHomeTabViewPager;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.search.views.SearchCommunityActivity;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshHeadViewPager;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.autoscrollviewpager.AutoScrollViewPager;
import com.zallarix.widget.autoscrollviewpager.CommunityIndicator;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.jiajiu.yxdm.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 标签第二级page Fragment
 */
public class CommunityHomeFragment extends TitleBarFragment implements TabViewPagerHelper.TabFragment, TabViewPagerHelper.PagerCallback, ICommunityHomeView, IHome{
    /**
     * Helper that owns the category tabs and child fragments; this fragment supplies their
     * creation and caching through the PagerCallback methods below.
     */
    private TabViewPagerHelper mTabViewPagerHelper = new TabViewPagerHelper(this, 1);
    private CommunityHomeTabViewPager mPagerSlidingTabStripViewPager;
    private TabViewPagerHelper.ICategory mCategory;
    private PullToRefreshHeadViewPager mPullToRefreshHeadViewPager;
    private HeaderViewPager mHeaderViewPager;
    private AutoScrollViewPager mLoopHeadView;
    private View mHeadView;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Created here rather than in findView so requestData and the event handlers always find a
        // presenter, even when they run before the views are bound.
        mPresenter = new CommunityHomePresenterImpl(this, new CommunityHomeModelImpl());
    }


    private CommunityIndicator mIndicatorView;
    private View mHeadDiver;
    private View mHeadIndicator;


    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_home_community;
    }


    @Override
    protected ViewGroup createWrapperView() {
        return super.createRelativeLayoutWrapperView();
    }


    @Override
    protected void findView(View wrapperView) {
        super.findView(wrapperView);

        mPullToRefreshHeadViewPager = (PullToRefreshHeadViewPager) wrapperView.findViewById(R.id.contentView);
        mHeaderViewPager = mPullToRefreshHeadViewPager.getRefreshableView();
        mHeaderViewPager.setOrientation(LinearLayout.VERTICAL);
        mHeadView = mHeaderViewPager.findViewById(R.id.rl_carousel);
        mIndicatorView = (CommunityIndicator) mHeaderViewPager.findViewById(R.id.indicator);
        mLoopHeadView = (AutoScrollViewPager) mHeaderViewPager.findViewById(R.id.vpf_carousel);
        mHeadDiver = mHeaderViewPager.findViewById(R.id.head_diver);
        mHeadIndicator = mHeaderViewPager.findViewById(R.id.rl_indicator);
        mPagerSlidingTabStripViewPager = (CommunityHomeTabViewPager) mHeaderViewPager.findViewById(R.id.ptViewPager);

        mWrapperView.setBackgroundResource(R.color.bg_color);

    }

    ICommunityHomePresenter mPresenter;
    @Override
    protected void bindData() {
        super.bindData();
        // Posted so the title bar is configured after it is laid out; the search image is set up
        // but kept GONE, so only the add button is reachable.
        mTitleBar.post(new Runnable() {
            @Override
            public void run() {
                mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE,
                        TitleBar.TitleBarViewType.RIGHT_TWO_PICS);
                mTitleBar.setLeftImageVisible(View.GONE);
                mTitleBar.setTitle(AppConfigManager.getInstance().getFragmentTitle(CommunityHomeFragment.this));
                mTitleBar.setRightImage(R.drawable.top_icon_add);
                mTitleBar.setRightImageView2Resource(R.drawable.top_icon_search);
                mTitleBar.setRightButtonClickListener(CommunityHomeFragment.this);
                mTitleBar.setRightImageView2OnClickListener(CommunityHomeFragment.this);
                mTitleBar.setRightImageView2Visibility(View.GONE);
            }
        });
        // The indicator must be bound to the carousel before setLoopAdapter sets its page count.
        mIndicatorView.setViewPager(mLoopHeadView);
        mTabViewPagerHelper.setTabLayoutRes(R.layout.view_community_home_tab);
        // Child fragment manager, so the tab fragments are owned by and destroyed with this
        // fragment.
        mTabViewPagerHelper.bindPager(mPagerSlidingTabStripViewPager, getChildFragmentManager());
        mPagerSlidingTabStripViewPager.initPagerSlideTabs();
    }

    @Override
    public void requestData() {
        super.requestData();
        // Argument 0 is the initial load; pull-down and the create and update events pass 1.
        mPresenter.getData(0);
    }

    @Override
    protected void setListener() {
        // Registered here and unregistered in onDetach; registering twice makes EventBus throw, so
        // setListener must run only once per attach.
        EventBus.getDefault().register(this);
        super.setListener();
        mPullToRefreshHeadViewPager.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<HeaderViewPager>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<HeaderViewPager> refreshView) {
                mPresenter.getData(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<HeaderViewPager> refreshView) {
                refreshView.onRefreshComplete();
            }
        });
    }

    private CommunityMenu mCommunityHomeBottomPopupDialog;

    @Override
    public void handleRightButtonClicked() {
        // Menu is built lazily on first tap and reused afterwards.
        if (mCommunityHomeBottomPopupDialog == null) {
            mCommunityHomeBottomPopupDialog = new CommunityMenu(getContext());
        }
        mCommunityHomeBottomPopupDialog.show();
    }

    @Override
    public void handleRightImageView2Clicked() {
        SearchCommunityActivity.start(getContext(), "");
    }

    @Override
    public void updateGameTabBar(BaseGame baseGame, boolean isShow) {

    }

    @Override
    public void changeArrowView(boolean isExpanded) {

    }

    @Override
    public BaseGame getGame() {
        // Returns a fresh empty game on every call, never a shared instance.
        return new BaseGame();
    }

    @Override
    public void listToTop() {
        if (mPullToRefreshHeadViewPager != null ) {
            mPullToRefreshHeadViewPager.scrollTo(0, 0);
        }
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        if (mPullToRefreshHeadViewPager != null) {
            // Disabling sets DISABLED, so no refresh can start; the pull-up callback only ends
            // the refresh state.
            mPullToRefreshHeadViewPager.setMode(enable ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.DISABLED);
        }
    }


    @Override
    public void refresh(int pageIndex, TabViewPagerHelper.ICategory category, boolean fromUser, boolean tapRefreshBtn) {

    }

    @Override
    public void initData(int pageIndex, TabViewPagerHelper.ICategory category, boolean loadFromCache) {
        mCategory = category;

    }

    @Override
    public TabViewPagerHelper.ICategory getCategory() {
        return mCategory;
    }

    @Override
    public void setLoopAdapter(PagerAdapter adapter, int size) {
        if (mLoopHeadView != null) {
            // An empty carousel hides the whole header block, including the divider and indicator.
            if (size == 0) {
                mHeadView.setVisibility(View.GONE);
                mLoopHeadView.setVisibility(View.GONE);
                mHeadIndicator.setVisibility(View.GONE);
                mHeadDiver.setVisibility(View.GONE);
            } else {
                mLoopHeadView.setVisibility(View.VISIBLE);
                mHeadView.setVisibility(View.VISIBLE);
                mHeadDiver.setVisibility(View.VISIBLE);
                // The adapter is attached only once; later calls reuse the existing adapter and
                // only notify it, so a different adapter passed in later is ignored.
                if (mLoopHeadView.getAdapter() == null) {
                    mLoopHeadView.setAdapter(adapter);
                    mLoopHeadView.startAutoScroll();
                }
                // With a single item the page indicator is hidden, since there is nothing to
                // switch between.
                if (size > 1) {
                    mHeadIndicator.setVisibility(View.VISIBLE);
                    mIndicatorView.setNum(size);
                } else {
                    mHeadIndicator.setVisibility(View.GONE);
                }
                mLoopHeadView.getAdapter().notifyDataSetChanged();
            }
        }

    }


    private int mHashcode;
    @Override
    public void setCategories(List<TabViewPagerHelper.ICategory> categories) {
        // Tabs are rebuilt only when the list hash changes, for example when categories are added,
        // removed or reordered. An equal list only refreshes the current tab. A
        // NullPointerException is thrown if categories is null.
        if (mHashcode != categories.hashCode()) {
            mHashcode = categories.hashCode();
            mTabViewPagerHelper.initFragments(0, categories, true);
        } else {
            // fromUser is true, so the list fragment reloads rather than loading only when empty.
            mTabViewPagerHelper.getCurrentFragment().refresh(0,  mTabViewPagerHelper.getCurrentCategory(), true, true);
        }
    }

    @Override
    public void complete() {
        // Ends the pull-to-refresh state after a load finishes, whether it succeeded or failed.
        mPullToRefreshHeadViewPager.onRefreshComplete();
    }

    @Override
    public TabViewPagerHelper.TabFragment getFragmentFromCache(TabViewPagerHelper.ICategory category, List<Fragment> cacheFragments) {
        // Each fragment is removed from the cache when it is reused, so it cannot be handed to two
        // tabs. Every cached fragment must implement TabFragment, or the cast fails.
        for(int i = 0; i < cacheFragments.size(); i++){
            Fragment fragment = cacheFragments.get(i);
            if(((TabViewPagerHelper.TabFragment)fragment).getCategory().getId() == category.getId()){
                cacheFragments.remove(i);
                return (TabViewPagerHelper.TabFragment) fragment;
            }
        }
        // Null tells the helper to call createFragment for this category.
        return null;
    }

    @Override
    public TabViewPagerHelper.TabFragment createFragment(TabViewPagerHelper.ICategory category) {
        return CommunityListFragment.createFragment(category.getId());
    }

    @Override
    public void onPageSelected(TabViewPagerHelper.ICategory category, TabViewPagerHelper.TabFragment currentFragment, boolean userManuallyClick, int lastPageIndex) {
        // The header pager scrolls in step with the list of the selected tab; the fragment must
        // implement ScrollContainer.
        mHeaderViewPager.setCurrentScrollableContainer((HeaderPageContracts.ScrollContainer) currentFragment);
        currentFragment.refresh(0, category, userManuallyClick, true);
    }

    @Override
    public void setCurrentScrollableContainer(HeaderPageContracts.ScrollContainer scrollContainer) {
        mHeaderViewPager.setCurrentScrollableContainer(scrollContainer);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBNoFollowGame eventBusGame) {
        // falls back to the first tab when no category with id 2 exists
        int index = 0;
        for (int i = 0; i < mTabViewPagerHelper.getCategories().size(); i++) {
            if (mTabViewPagerHelper.getCategories().get(i).getId() == 2) {
                index = i;
                break;
            }
        }
        mTabViewPagerHelper.setCurrentIndex(index);
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCommunityUpdate eventBusGame) {
        // Bit 0x80 of the update flag means the home data must be reloaded; CommunityListFragment
        // ignores events with this bit set, so the two handlers never both act.
        if ((eventBusGame.getGame().getUpdateFlag() & 0x80) > 0) {
            mPresenter.getData(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCommunityCreate eventBusGame) {
        mPresenter.getData(1);
    }
}
