/*
 * Shows a visited user's profile: a pull-to-zoom header holding the user head view sits above tabs
 * whose pages come from the presenter, under a title bar that fades in as the header scrolls away.
 * onCreate builds the presenter with a fresh VisitUserRepository and hands it the launch
 * arguments. findView collects the views, bindData configures the header and tabs and asks for the
 * user, and setListener attaches the scroll and touch listeners. The presenter calls back through
 * VisitUserView to show the user and tags, refresh tab badges and send a badge request.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.TitleBarFragmentAlpha;
import com.zallarix.ccplayer.servicemodules.badge.BadgeDetailDialog;
import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.visituserdetail.model.VisitUserRepository;
import com.zallarix.ccplayer.servicemodules.visituserdetail.model.VisitUserTag;
import com.zallarix.ccplayer.servicemodules.visituserdetail.presenter.VisitUserPresenter;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.FixedPagerSlidingTabStripViewPager;
import com.zallarix.widget.HeadTitleBar;
import com.zallarix.widget.NewUserHeadView;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.TranslucentHeadTitleBar;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.zallarix.widget.pullzoom.PullToZoomHeaderViewpager;
import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class NewVisitUserFragment extends TitleBarFragment implements TabViewPagerHelper.PagerCallback, VisitUserView {
    /**
     * Built with this fragment as its pager callback, so tab fragments come from
     * getFragmentFromCache and createFragment, both delegated to the presenter.
     */
    protected TabViewPagerHelper tabHelper = new TabViewPagerHelper(this, 1);
    /**
     * Package-private; HeaderInitTask, HeaderTouchListener and PagerTouchListener read it
     * directly, and PagerTouchListener also reads tabPager.
     */
    HeaderViewPager headerPager;
    Dialog badgeDialog;
    FixedPagerSlidingTabStripViewPager tabPager;
    private PullToZoomHeaderViewpager pullZoomPager;
    private NewUserHeadView headView;
    private View rootView;
    private VisitUserPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When started through VisitUserDetailActivity, these are the arguments its
        // attachArguments builds from the launch intent.
        this.presenter = new VisitUserPresenter(this, new VisitUserRepository());
        Bundle arg = getArguments();
        presenter.restoreUserFromBundle(arg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_visit_user, container, false);
    }

    @Override
    protected void findView(View layoutView) {
        TranslucentHeadTitleBar titleView = (TranslucentHeadTitleBar) layoutView.findViewById(R.id.titleBar);
        // At KitKat and below the status bar view is hidden, matching HeaderInitTask and
        // ScrollListener, which leave the status bar height out on those versions.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            titleView.hideStatusBarView();
        }

        // showUser and ScrollListener cast this to HeadTitleBar, so the translucent bar must
        // return that type.
        mTitleBar = titleView.getTitleBar();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
        pullZoomPager = (PullToZoomHeaderViewpager) layoutView.findViewById(R.id.header_view_pager);
        headerPager = (HeaderViewPager) pullZoomPager.getPullRootView();
        // The head view is added to the header's first child, which must be a FrameLayout; the
        // head view's zoom_view is then handed to the pull-to-zoom pager.
        FrameLayout container = (FrameLayout) headerPager.getChildAt(0);
        headView = new NewUserHeadView(getActivity());
        container.addView(headView);
        View zoomView = headView.findViewById(R.id.zoom_view);
        pullZoomPager.setZoomView(zoomView);
        tabPager = (FixedPagerSlidingTabStripViewPager) headerPager.findViewById(R.id.tabViewPager);
        rootView = layoutView.findViewById(R.id.rootView);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Posted so HeaderInitTask runs after the title bar has been measured and can read its
        // height.
        mTitleBar.post(new HeaderInitTask(NewVisitUserFragment.this));
        pullZoomPager.setGravity(Gravity.TOP);
        pullZoomPager.setHeadHeight((int) getDimension(R.dimen.hero_head_height));
        TintUtils.setImageTint(getContext(), mTitleBar.getLeftIv(), R.drawable.top_icon_back, AppInfoUtil.getColor(R.color.pure_white),
                null, null, AppInfoUtil.getColor(R.color.text_grey));
        TintUtils.setImageTint(getContext(), mTitleBar.getRightImage(), R.drawable.top_icon_more, AppInfoUtil.getColor(R.color.pure_white),
                null, null, AppInfoUtil.getColor(R.color.text_grey));
        headerPager.setOrientation(LinearLayout.VERTICAL);
        tabHelper.bindPager(tabPager, getChildFragmentManager());
        tabHelper.setTabLayoutRes(R.layout.item_tab_num_view);
        tabHelper.setTabPadding(ScreenUtil.dipToPx(20f), 0);
        // Asks the presenter for the user it already holds, then for the cached one, then for a
        // request with pull mode 0, in that order.
        presenter.showUser();
        presenter.showCachedUser();
        presenter.requestUser(this, 0);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // ScrollListener reads the title bar in its constructor, so it must be built after
        // findView has set mTitleBar.
        ScrollListener listener = new ScrollListener(this);
        headerPager.setOnScrollListener(listener);
        // The platform's scaled touch slop sets how far a finger must move before
        // HeaderTouchListener treats a drag as sideways or vertical.
        int touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        tabPager.getViewPager().setOnTouchListener(new HeaderTouchListener(this, touchSlop));
        listener.resetAnimator();
        headerPager.setOnTouchListener(new PagerTouchListener(this));
        headView.setClick(this);
    }


    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    public void showUser(User user) {
        headView.bindUser(user);
        ((HeadTitleBar) mTitleBar).setHeadImg(user.getAvatarPicUrl());
        mTitleBar.setTitle(user.getUserName());
        // The right image is hidden for the viewer's own profile, system users and special
        // accounts, and shown again for anyone else, undoing an earlier hide.
        if (user.isMe() || user.isSysUser() || user.isSpecialAccount()) {
            mTitleBar.hideRightImage();
        } else {
            mTitleBar.showRightImage();
        }
    }


    @Override
    public void showTags(List<VisitUserTag> discoverItems) {
        // Copied into a list of ICategory because a List of VisitUserTag is not assignable to one,
        // even though each tag is a category.
        List<TabViewPagerHelper.ICategory> tabItems = new ArrayList<>();
        tabItems.addAll(discoverItems);
        tabHelper.initFragments(0, tabItems, true);
        tabHelper.scheduleRefresh();
    }

    @Override
    public void refreshTabs() {
        // Only asks the helper to redraw its indicator; tab pages are not rebuilt here.
        tabHelper.notifyIndicatorChanged();
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        if (tabHelper != null) {
            tabHelper.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on a first start, when there is no tab state to restore.
        if (savedInstanceState != null && tabHelper != null) {
            tabHelper.onViewStateRestored(savedInstanceState);
        }
    }

    @Override
    public TabViewPagerHelper.TabFragment getFragmentFromCache(TabViewPagerHelper.ICategory tab, List<Fragment> fragmentCache) {
        return presenter.findTabFragment(tab, fragmentCache);
    }

    @Override
    public TabViewPagerHelper.TabFragment createFragment(TabViewPagerHelper.ICategory tab) {
        return presenter.createTabFragment(tab);
    }

    @Override
    public void onPageSelected(TabViewPagerHelper.ICategory tab, TabViewPagerHelper.TabFragment fragment, boolean fragmentChanged, int position) {
        // Every selected tab has pull-to-refresh switched off and becomes the container the header
        // pager scrolls with; the cast requires each tab fragment to also be a ScrollContainer.
        fragment.setPullRefreshEnable(false);
        headerPager.setCurrentScrollableContainer((HeaderPageContracts.ScrollContainer) fragment);
        // While the header is not stuck, the new tab's list is moved to its top so it starts right
        // under the still-visible header.
        if (!headerPager.isStickied()) {
            fragment.listToTop();
        }
    }

    @Override
    public void setCurrentScrollableContainer(HeaderPageContracts.ScrollContainer fragment) {
        headerPager.setCurrentScrollableContainer(fragment);
    }

    @Override
    public void handleRightButtonClicked() {
        showMoreMenu();
    }

    private void showMoreMenu() {
        // The menu opens at the right view, shifted 7 dp to the left.
        presenter.createMoreMenu().show(mTitleBar.getRightView(), -ScreenUtil.dipToPx(7f), 0);
    }

    @Override
    protected void handleOnClick(View v) {
        // The presenter sees the click before the base class handles it.
        presenter.onViewClick(v);
        super.handleOnClick(v);
    }

    public void showBadgeDialog(Badge badge) {
        // A null badge does nothing; otherwise any open dialog is dismissed and replaced, and
        // ShowDialogTask runs on the UI thread after 100 ms.
        if (badge != null) {
            dismissDialog();
            badgeDialog = null;
            badgeDialog = BadgeDetailDialog.createDialog(getContext(), rootView, badge);
            TaskManager.runUIDelayed(new ShowDialogTask(NewVisitUserFragment.this), 100);
            setDialog(badgeDialog);
        }
    }

    @Override
    public void giveBadge(User user, Badge badge) {
        // Nothing is sent unless both user and badge are given; the reply goes to
        // BadgeResponseCallback together with the badge.
        if (user != null && badge != null) {
            ApiRequests.getBadge(this, badge.getId(), user.getUid(), new BadgeResponseCallback(this, badge));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.unregisterEvents();
        }
        dismissDialog();
        badgeDialog = null;
    }

    /**
     * Static and holding the fragment weakly, so the header pager's reference to this listener
     * does not keep a destroyed fragment reachable.
     */
    private static class ScrollListener implements HeaderViewPager.OnScrollListener {
        private WeakReference<NewVisitUserFragment> fragmentRef;
        private TitleBarFragmentAlpha animator;

        ScrollListener(NewVisitUserFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
            animator = new TitleBarFragmentAlpha(fragment.getTitleBar(), R.drawable.top_icon_more, fragment);
        }

        // fades the title bar in while the header scrolls away and shows the title once it is gone
        @Override
        public void onScroll(int dY, int cY) {
            NewVisitUserFragment visitUserFragment = fragmentRef.get();
            // Scroll events that arrive after the fragment is collected or detached are ignored.
            if (visitUserFragment != null && visitUserFragment.getActivity() != null) {
                // For example, a head view bottom of 600, a 150 px title bar and, on newer
                // versions, a 75 px status bar give 375. A dY of 150 then sets alpha 0.4 with the
                // title and head image hidden, and a dY of 400 sets alpha 1 and shows both.
                int maxAppBarHeight = visitUserFragment.headView.getBottom() - visitUserFragment.mTitleBar.getHeight();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    maxAppBarHeight -= StatusBarUtil.getStatusBarHeight(AppContext.getInstance());
                }
                // A negative dY is clamped so alpha never goes below 0; when maxAppBarHeight is 0
                // or less the else branch runs, so the division never sees a zero divisor.
                dY = Math.max(0, dY);
                if (dY < maxAppBarHeight) {
                    animator.applyAlpha(((float) dY * 1.0f) / ((float) maxAppBarHeight));
                    visitUserFragment.mTitleBar.getTitleTv().setVisibility(View.INVISIBLE);
                    ((HeadTitleBar) visitUserFragment.mTitleBar).setHeadImageVisible(View.INVISIBLE);
                } else {
                    animator.applyAlpha(1.0f);
                    visitUserFragment.mTitleBar.getTitleTv().setVisibility(View.VISIBLE);
                    ((HeadTitleBar) visitUserFragment.mTitleBar).setHeadImageVisible(View.VISIBLE);
                    visitUserFragment.mTitleBar.hideBottomLine();
                }
            }
        }

        void resetAnimator() {
            animator.updateStatusBar();
        }
    }
}
