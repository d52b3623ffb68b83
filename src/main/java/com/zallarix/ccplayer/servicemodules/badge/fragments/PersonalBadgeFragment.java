/*
 * Shows a user's badge page: a zooming header with avatar, name and badge count above a tab pager
 * that holds one BadgeGridFragment per badge category. bindData calls loadUserBadges.
 * UserBadgesCallback passes the result to bindBadges, which fills the header, builds the tabs and
 * schedules a refresh. TabViewPagerHelper then calls createFragment and onPageSelected. The first
 * category's grid receives the loaded UserBadges, so it skips its own first request. Touch
 * listeners split gestures between the header pager and the tab pager, and HeaderScrollListener
 * fades the title bar as the header scrolls away.
 */
package com.zallarix.ccplayer.servicemodules.badge.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.TitleBarFragmentAlpha;
import com.zallarix.ccplayer.servicemodules.badge.activities.BadgeRankActivity;
import com.zallarix.ccplayer.servicemodules.badge.activities.PersonalBadgeActivity;
import com.zallarix.ccplayer.servicemodules.badge.models.UserBadges;
import com.zallarix.widget.pullzoom.PullToZoomHeaderViewpager;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AgreementTextUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.HeadTitleBar;
import com.zallarix.widget.PagerSlidingTabStripViewPager;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.TranslucentHeadTitleBar;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class PersonalBadgeFragment extends TitleBarFragment implements TabViewPagerHelper.PagerCallback {

    /**
     * Package-visible, as is tabPager, so the touch listeners and InitTitleBarTask can reach it.
     */
    HeaderViewPager headerPager;
    PagerSlidingTabStripViewPager tabPager;

    /**
     * Compared with the signed-in account to choose the title and to decide whether the "see my
     * badges" entry is shown.
     */
    private int uid;

    private View headView;
    private AvatarPendantView avatarView;
    private TextView userNameView;
    private TextView winCountView;

    private PullToZoomHeaderViewpager pullToZoomView;
    private View seeMyBadgesView;
    private UserBadges userBadges;

    protected TabViewPagerHelper tabHelper = new TabViewPagerHelper(this, 1);

    public static PersonalBadgeFragment newInstance(int uid) {
        PersonalBadgeFragment instance = new PersonalBadgeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("uid", uid);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected void getIntentData(Bundle bundle) {
        super.getIntentData(bundle);
        uid = bundle.getInt("uid");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_personal_badge, container, false);
    }

    @Override
    protected void findView(View v) {
        TranslucentHeadTitleBar translucentHeadTitleBar = (TranslucentHeadTitleBar) v.findViewById(R.id.titleBar);
        // On KitKat and below the status bar spacer is hidden. This matches the cut-off and scroll
        // offsets, which add the status bar height only above KitKat.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            translucentHeadTitleBar.hideStatusBarView();
        }
        mTitleBar = translucentHeadTitleBar.getTitleBar();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        ((HeadTitleBar) mTitleBar).setHeadImageVisible(View.GONE);

        // Uses R.string.my_badge when uid is the signed-in account, and R.string.badge otherwise.
        mTitleBar.setTitleInLeft(AppInfoUtil.getString2(uid == AppContext.getInstance().getAccountUid() ? R.string.my_badge : R.string.badge));
        mTitleBar.getTitleTv().setTextSize(17);
        mTitleBar.getTitleTv().setTextColor(AppInfoUtil.getColor(R.color.pure_white));

        pullToZoomView = (PullToZoomHeaderViewpager) v.findViewById(R.id.pullToZoomPersonalBadgeView);
        headView = pullToZoomView.findViewById(R.id.headView);

        avatarView = (AvatarPendantView) headView.findViewById(R.id.userHeadIv);
        userNameView = (TextView) headView.findViewById(R.id.userNameTv);
        winCountView = (TextView) headView.findViewById(R.id.winBadgeCountTv);

        // The header pager is the root view that the zoom container pulls. The zoom image and the
        // tab pager are looked up inside it.
        headerPager = (HeaderViewPager) pullToZoomView.getPullRootView();
        View zoomView = headerPager.findViewById(R.id.zoom_view);
        ImageView ivZoom = (ImageView) zoomView.findViewById(R.id.iv_zoom);
        ivZoom.setImageResource(R.drawable.personal_badge_bg);
        zoomView.findViewById(R.id.darkView).setVisibility(View.GONE);
        pullToZoomView.setZoomView(zoomView);

        tabPager = (PagerSlidingTabStripViewPager) headerPager.findViewById(R.id.tabViewPager);
        tabPager.setPagerSlidingTabStripVisible(View.GONE);

        seeMyBadgesView = v.findViewById(R.id.seeMyBadgesView);
    }

    @Override
    protected void bindData() {
        super.bindData();

        // Posted rather than run now, because the title bar's height stays zero until layout.
        mTitleBar.post(new InitTitleBarTask(this));


        pullToZoomView.setGravity(Gravity.TOP);
        pullToZoomView.setHeadHeight(ScreenUtil.dipToPx(230));

        TintUtils.setImageTint(getContext(), mTitleBar.getLeftIv(), R.drawable.top_icon_back, AppInfoUtil.getColor(R.color.pure_white), null, null, AppInfoUtil.getColor(R.color.text_grey));
        mTitleBar.getRightTextBnt().setTextColor(AppInfoUtil.getColor(R.color.pure_white));
        mTitleBar.getRightTextBnt().setText(AgreementTextUtil.formatText(getContext(), AppInfoUtil.getString2(R.string.badge_rank)));

        headerPager.setOrientation(LinearLayout.VERTICAL);

        // The child fragment manager nests the grids in this fragment. That nesting lets
        // BadgeGridFragment anchor its dialog to this fragment's view through getParentFragment.
        tabHelper.bindPager(tabPager, getChildFragmentManager());
        tabHelper.setTabPadding(ScreenUtil.dipToPx(20), ScreenUtil.dipToPx(3));

        // The entry that opens the viewer's own badges appears only when viewing someone else, so
        // handleOnClick only sees it then.
        seeMyBadgesView.setVisibility(uid == AppContext.getInstance().getAccountUid() ? View.GONE : View.VISIBLE);
        loadUserBadges();
    }

    @Override
    protected void setListener() {
        super.setListener();
        HeaderScrollListener scrollListener = new HeaderScrollListener(this);
        headerPager.setOnScrollListener(scrollListener);

        // The system touch slop is how far a finger must move before HeaderTouchListener counts
        // the move as a swipe.
        int touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
        tabPager.getViewPager().setOnTouchListener(new HeaderTouchListener(this, touchSlop));

        // Applies the helper's status bar state once, before any scroll event arrives.
        scrollListener.resetMoreButton();

        headerPager.setOnTouchListener(new PagerTouchListener(this));


        seeMyBadgesView.setOnClickListener(this);
    }



    @Override
    public void handleRightTextButtonClicked() {
        super.handleRightTextButtonClicked();
        BadgeRankActivity.launch(getContext());
    }


    public void loadUserBadges() {
        // Asks for the user's badge summary with an empty cursor and category 0. createFragment
        // hands this response, including its badge list and cursor, to the first category's grid.
        ApiRequests.getUserBadges(this,uid,7,"",0,0,new UserBadgesCallback(this));
    }

    /**
     * The page is stored before initFragments, because createFragment reads userBadges to pick
     * which grid gets the preloaded list. Each call, whether from a cached or a network response,
     * rebuilds the tabs.
     */
    public void bindBadges(UserBadges userBadgeInfo) {
        userBadges = userBadgeInfo;
        bindUser(userBadges.getUser());
        tabHelper.initFragments(0, userBadges.getBadgeCategoryList(), true);
        tabHelper.scheduleRefresh();
    }

    public void bindUser(User user) {
        if (user != null) {
            avatarView.setData(user);
            avatarView.setPlusVIvVisible(View.INVISIBLE);
            avatarView.setBadgeRankImageResource(R.drawable.wheat_avatar);

            // The name is hidden when the page belongs to the viewer.
            userNameView.setVisibility(user.isMe() ? View.GONE : View.VISIBLE);
            userNameView.setText(user.getUserName());
            // The count sits between two fixed text pieces; for example, a count of 12 gives the
            // prefix, then 12, then the suffix.
            winCountView.setText(String.valueOf("共获得" + user.getBadgeCount() + "枚"));
        }
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle bundle) {
        super.handleOnSaveInstanceState(bundle);
        if (tabHelper != null) {
            tabHelper.onSaveInstanceState(bundle);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            if (tabHelper != null) {
                tabHelper.onViewStateRestored(savedInstanceState);
            }
        }
    }

    @Override
    public TabViewPagerHelper.TabFragment getFragmentFromCache(TabViewPagerHelper.ICategory iCategory, List<Fragment> cacheList) {
        // Takes the first cached fragment whatever its category. The list must not be empty, or
        // remove(0) throws IndexOutOfBoundsException.
        return (TabViewPagerHelper.TabFragment) cacheList.remove(0);
    }

    /**
     * Only the tab whose id equals the first category's id gets the preloaded page. For example,
     * with category ids 5 and 8, tab 5 starts from userBadges and tab 8 loads its own first page.
     * When userBadges is null or its list is empty, every tab loads its own.
     */
    @Override
    public TabViewPagerHelper.TabFragment createFragment(TabViewPagerHelper.ICategory iCategory) {
        if (userBadges != null) {
            List<TabViewPagerHelper.ICategory> list = userBadges.getBadgeCategoryList();
            if (list.size() > 0 && list.get(0).getId() == iCategory.getId()) {
                return BadgeGridFragment.newInstance(uid, iCategory, userBadges);
            }
        }
        return BadgeGridFragment.newInstance(uid, iCategory);
    }

    /**
     * The fragment is cast to ScrollContainer, which BadgeGridFragment implements, and becomes the
     * container the header scrolls with. The list is sent to the top only while the header is not
     * stickied.
     */
    @Override
    public void onPageSelected(TabViewPagerHelper.ICategory category, TabViewPagerHelper.TabFragment fragment, boolean fromUser, int position) {
        fragment.setPullRefreshEnable(false);
        headerPager.setCurrentScrollableContainer((HeaderPageContracts.ScrollContainer) fragment);
        if (!headerPager.isStickied()) {
            fragment.listToTop();
        }
    }

    @Override
    public void setCurrentScrollableContainer(HeaderPageContracts.ScrollContainer scrollContainer) {
        headerPager.setCurrentScrollableContainer(scrollContainer);
    }

    @Override
    public void handleRightButtonClicked() {

    }



    /**
     * Holds the fragment weakly and checks it and its activity on each scroll, so a scroll that
     * arrives after the fragment is gone does nothing.
     */
    private static class HeaderScrollListener implements HeaderViewPager.OnScrollListener {

        private TitleBarFragmentAlpha moreHelper;
        private WeakReference<PersonalBadgeFragment> fragmentRef;

        HeaderScrollListener(PersonalBadgeFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
            moreHelper = new TitleBarFragmentAlpha(fragment.getTitleBar(), R.drawable.top_icon_more, fragment);
        }

        @Override
        public void onScroll(int currentY, int maxY) {
            PersonalBadgeFragment fragment = fragmentRef.get();
            if (fragment != null && fragment.getActivity() != null) {

                // maxOffset is how far the header scrolls before its bottom meets the title bar,
                // and the status bar above KitKat. Example: bottom 700, bar 150, status bar 60
                // gives 490. A currentY of 245 gives alpha 0.5, and a currentY of 600 gives alpha
                // 1 and hides the bottom line. When maxOffset is zero or negative, the else branch
                // always runs, so no division by zero happens.
                int maxOffset = fragment.headView.getBottom() - fragment.mTitleBar.getHeight();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    maxOffset -= StatusBarUtil.getStatusBarHeight(AppContext.getInstance());
                }

                // A negative scroll position is clamped to 0, which gives alpha 0.
                int offset = Math.max(0, currentY);
                if (offset < maxOffset) {
                    float percent = offset * 1f / maxOffset;
                    moreHelper.applyAlpha(percent);
                } else {
                    moreHelper.applyAlpha(1.0f);
                    fragment.mTitleBar.hideBottomLine();
                }
            }
        }

        void resetMoreButton() {
            moreHelper.updateStatusBar();
        }
    }
    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.seeMyBadgesView:
                PersonalBadgeActivity.launch(getContext(), AppContext.getInstance().getAccountUid());
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }


}
