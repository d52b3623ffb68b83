/*
 * Shows a game community home screen: a pull-to-refresh header (game icon, module shortcut bar,
 * pinned posts) stacked above a tab strip of post lists, plus a post-composer dialog and a
 * sort-order dialog. Data goes from getCommunityData through a JsonCallback into
 * handleRefreshSuccess, which stores the Community, redraws the header, and then builds or
 * refreshes the tabs through TabViewPagerHelper. That helper calls back into getFragmentFromCache,
 * createFragment and onPageSelected. EventBus events handled on the main thread keep pinned posts,
 * login state and pull-refresh state in step; registration starts in onCreate and ends in
 * onDestroy. The static swiftMode, status and per-game sort-mode map are shared by every instance.
 */
package com.zallarix.ccplayer.servicemodules.community.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.base.ValueFlagPair;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.badge.models.BadgeResult;
import com.zallarix.ccplayer.servicemodules.community.CommunityActionHelper;
import com.zallarix.ccplayer.servicemodules.community.IBottomRefreshLy;
import com.zallarix.ccplayer.servicemodules.community.IGetRootView;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.community.activities.AddVideoActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.NewGameStrategyActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.TiebaMipcaActivity;
import com.zallarix.ccplayer.servicemodules.community.activities.WebCommunityPublishActivity;
import com.zallarix.ccplayer.servicemodules.community.customviews.GameHomeView;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCompleteRefreshGameFragment;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelPost;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostTop;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBPostTopRed;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBRefreshGameFragment;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBTopPostListRefresh;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.Community;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.community.models.ModuleConfig;
import com.zallarix.ccplayer.servicemodules.community.models.PostTabModel;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.community.widget.ModuleHorizontalScrollView;
import com.zallarix.ccplayer.servicemodules.community.widget.PostMenu;
import com.zallarix.ccplayer.servicemodules.community.widget.TopPostView;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyView;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.ccplayer.servicemodules.gamedatabase.activities.GameDataActivity;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogout;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.recommend.model.BaseRecommend;
import com.zallarix.ccplayer.servicemodules.session.activities.MessageCenterActivity;
import com.zallarix.ccplayer.servicemodules.videos.activities.VideoActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.fragments.CircleListFragment;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.pullToRefresh.library.PullToGameHomeRefreshView;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.TintUtils;
import com.zallarix.util.blur.BlurHelper;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.CircleImageView;
import com.zallarix.widget.DoubleClickTouchListener;
import com.zallarix.widget.HeadImageView;
import com.zallarix.widget.PagerSlidingTabStripViewPager;
import com.zallarix.widget.headerViewPager.HeaderPageContracts;
import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.zallarix.widget.tint.TintImageView;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.util.ViewLayoutUtil;
import com.jaeger.library.StatusBarUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GameFragment extends BaseFragment implements BaseActivity.HandlerProvider, TabViewPagerHelper.PagerCallback, IBottomRefreshLy,
        PullToRefreshBase.OnRefreshListener {
    /**
     * List display mode, toggled between 0 and 1 by the swift-mode icon in handleOnClick. It is
     * static, so every GameFragment instance reads and writes the same value.
     */
    public static int swiftMode = 0;
    protected static final String TAG = "GameFragment";
    /**
     * Static view status returned by getStatus and getViewStatus. While it is 0,
     * showBottomRefreshLy and hideBottomRefreshLy do nothing.
     */
    public static int status = 0;

    private static final int SHOW_TOP_POST_COUNT = 2;

    public static final String SORT_CREATE_TIME = "createTime";
    public static final String SORT_UPDATE_TIME = "updateTime";

    /**
     * Sort mode per game id, shared across all instances because it is static. setSortMode writes
     * the current gId's entry, and initSortMode reads it back and falls back to SORT_CREATE_TIME.
     */
    public static SparseArray<String> mSortModeSparseArray = new SparseArray<>();

    private PullToRefreshBase.Mode mRefreshMode = PullToRefreshBase.Mode.PULL_FROM_END;

    protected String mSortMode = SORT_CREATE_TIME;

    private boolean enterChatRoom = false;

    /**
     * Owns the tab pages. It is created with this fragment as its PagerCallback, so its tab
     * decisions come back through getFragmentFromCache, createFragment and onPageSelected.
     */
    protected TabViewPagerHelper mTabViewPagerHelper = new TabViewPagerHelper(this);

    public HeaderViewPager mHeaderViewPager;

    private TopPostView mTopPostView;
    private CircleImageView gameIconIv;
    private View mGameIconRedPointView;
    private View headLy;
    private View titleBarView;
    private ModuleHorizontalScrollView mModuleHorizontalScrollView;

    private TextView titleTv;
    private TextView redNumTv;
    private TintImageView searchImageView;
    private View searchView;
    private View topMessageView;
    protected ImageView swiftModeIv;
    protected ImageView sortModeIv;
    protected HeadImageView postBtn;

    protected View postRedPointView;
    protected View postRootView;

    /**
     * Game ids that carry a red point, loaded from AppCache in bindData. clearARedPointAndSave
     * removes entries from it and writes the list back.
     */
    private List<Integer> mRedPointsGames = new ArrayList<>(3);

    protected EmptyView mEmptyView;

    private View layout;
    private boolean isLoadCache = false;
    private boolean isDataChanged;
    protected boolean mForceRefresh;

    public PullToGameHomeRefreshView mPullToGameHomeRefreshView;

    View titleBarDivider;

    /**
     * Factory that puts gId and isAdmin into the arguments Bundle. onCreateInit takes gId from
     * GlobalGame instead, so these arguments only matter to code that reads them explicitly.
     */
    public static GameFragment createFragment(final int gId, boolean isAdmin) {
        GameFragment communityFragment = new GameFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gId", gId);
        bundle.putBoolean("isAdmin", isAdmin);
        communityFragment.setArguments(bundle);
        return communityFragment;
    }

    @Override
    public void handleOnAttachFragment(Fragment childFragment) {
        super.handleOnAttachFragment(childFragment);
        // Hands every attached child fragment to the tab helper, so the helper learns about tab
        // fragments that the child FragmentManager attaches, including restored ones.
        mTabViewPagerHelper.attachFragment(childFragment);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // gId has to be set before registering on the bus, because event handlers such as
        // EBPostTop use it as soon as they can be delivered.
        onCreateInit();
        EventBus.getDefault().register(this);
    }

    protected void onCreateInit() {
        // Starts on the game that GlobalGame reports as currently selected. handleRefreshSuccess
        // later overwrites it with the id from the loaded Community.
        this.gId = GlobalGame.getInstance().getCurrentSelectedGId();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_game;
    }

    @Override
    public void findView(View layout) {
        super.findView(layout);
        // The root is kept in a field, and the header views are looked up before the post button
        // and empty view. The tinted sort icons used below are assigned in findHeaderView, so that
        // call must come first.
        this.layout = layout;

        findHeaderView(layout);

        TintUtils.setImageTint(getContext(), swiftModeIv, R.drawable.icon_st02, AppInfoUtil.getColor(R.color.sort_iv_color), null, null, null);
        TintUtils.setImageTint(getContext(), sortModeIv, R.drawable.community_sort, AppInfoUtil.getColor(R.color.sort_iv_color), null, null,
                null);
        this.refreshLy = layout.findViewById(R.id.refresh_ly);
        this.refreshBtn = (ImageView) layout.findViewById(R.id.bottom_refresh_btn);


        postRootView = layout.findViewById(R.id.postRootView);
        postRedPointView = layout.findViewById(R.id.redPointView);
        postBtn = (HeadImageView) layout.findViewById(R.id.post_btn);
        postBtn.setPressEffectEnabled(true);
        setPostBtnTopMargin();
        mEmptyView = (EmptyView) layout.findViewById(R.id.emptyView);
        // The post red point shows only until the external-link preview flag is set.
        // handlePostViewClick sets that flag and hides the point the first time the composer
        // opens.
        postRedPointView.setVisibility(AppSettings.isPreviewVideoExternalLinkEnabled() ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置撰写按钮
     */
    protected void setPostBtnTopMargin() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) postRootView.getLayoutParams();
        // The button is placed a fixed distance above the bottom edge. For example, if
        // getMaxScreenSize returns 1920 px and 114 dp is 342 px at density 3, topMargin becomes
        // 1578. On KitKat and older the status bar height is also subtracted.
        params.topMargin = ScreenUtil.getMaxScreenSize() - ScreenUtil.dipToPx(114.0F);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            params.topMargin -= StatusBarUtil.getStatusBarHeight(getActivity());
        }
        postRootView.setLayoutParams(params);
    }

    /**
     * Looks up the header and title-bar views, tints the search and reminder icons with the
     * configured title-bar colour, and sizes the message and search touch areas to the title-bar
     * height. The swift-mode icon starts hidden.
     */
    protected void findHeaderView(View layout) {
        gameIconIv = (CircleImageView) layout.findViewById(R.id.game_icon_iv);
        gameIconIv.setPressEffectEnabled(true);
        mPullToGameHomeRefreshView = (PullToGameHomeRefreshView) layout.findViewById(R.id.header_view_pager);
        // The HeaderViewPager is the refreshable child of the pull-to-refresh wrapper, so pulling
        // the whole header-plus-tabs column triggers onRefresh.
        mHeaderViewPager = (HeaderViewPager) mPullToGameHomeRefreshView.getRefreshableView();
        // This stacks the header above the tab pager.
        mHeaderViewPager.setOrientation(LinearLayout.VERTICAL);

        mGameIconRedPointView = layout.findViewById(R.id.gameIconRedPointView);
        mTopPostView = (TopPostView) layout.findViewById(R.id.topPostView);
        headLy = layout.findViewById(R.id.head_ly);
        titleBarView = layout.findViewById(R.id.titleBar);
        titleTv = (TextView) titleBarView.findViewById(R.id.title_tv);
        redNumTv = (TextView) titleBarView.findViewById(R.id.red_num_tv);
        topMessageView = titleBarView.findViewById(R.id.message_fl);
        titleBarDivider = titleBarView.findViewById(R.id.titleBar_divider);
        mModuleHorizontalScrollView = (ModuleHorizontalScrollView) layout.findViewById(R.id.module_hsv);

        searchImageView = (TintImageView) layout.findViewById(R.id.search_iv);
        TintUtils.setImageTint(getContext(), searchImageView, R.drawable.top_icon_search, AppConfigManager.getInstance().getTitleBarIconColor(),
                null, null, AppInfoUtil.getColor(R.color.text_grey));

        TintImageView gameNewsImageView = (TintImageView) layout.findViewById(R.id.gameNewsImageView);
        TintUtils.setImageTint(getContext(), gameNewsImageView, R.drawable.top_icon_remind, AppConfigManager.getInstance().getTitleBarIconColor(),
                null, null, AppInfoUtil.getColor(R.color.text_grey));
        titleBarView.setBackgroundColor(AppConfigManager.getInstance().getNavigationBgColor());

        searchView = layout.findViewById(R.id.searchView);
        swiftModeIv = (ImageView) layout.findViewById(R.id.swift_mode_iv);
        swiftModeIv.setVisibility(View.GONE);
        sortModeIv = (ImageView) layout.findViewById(R.id.sort_iv);

        mPagerSlidingTabStripViewPager = (PagerSlidingTabStripViewPager) layout.findViewById(R.id.tabViewPager);

        // Touch areas: the message button is 62 dp wide and the search button 46 dp wide. Both are
        // as tall as title_bar_height, with the given inner offsets.
        int titleBarIconWidth = ScreenUtil.dipToPx(62.0F);
        int titleBarHeight = (int) getResources().getDimension(R.dimen.title_bar_height);
        ViewLayoutUtil.resizeView(getContext(), topMessageView, titleBarIconWidth, titleBarHeight, ScreenUtil.dipToPx(16.0F),
                ScreenUtil.dipToPx(20.0F));
        ViewLayoutUtil.resizeView(getContext(), searchView, ScreenUtil.dipToPx(46.0F), titleBarHeight, ScreenUtil.dipToPx(8.0F),
                ScreenUtil.dipToPx(20.0F));

    }

    private void updateGameIconRedPointViewVisibility(boolean isVisible) {
        mGameIconRedPointView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    protected PagerSlidingTabStripViewPager mPagerSlidingTabStripViewPager;

    /**
     * Hit test whose edges count as inside. For a view at window position (100, 200) that is
     * 50×40, an event at (120, 250) returns false because 250 > 240. The view position comes from
     * getLocationInWindow and is compared with the event's getX and getY.
     */
    public boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x || ev.getX() > (x + view.getWidth()) || ev.getY() < y || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Order matters: the tab strip width is set first, then the helper is bound to the pager
        // and the child FragmentManager, and only after that can initFragment add categories.
        initPagerSlideTabs();
        initTabViewPagerHelper();
        titleTv.setText(AppConfigManager.getInstance().getFragmentTitle(this));
        // Red-point game ids from the cache are appended, not assigned, so calling bindData twice
        // would add them twice. A null cache result leaves the list as it is.
        this.mNewestId = AppSettings.getGameNewestId();
        List<Integer> redPionts = AppCache.getRedPointGameIds();
        if (redPionts != null) {
            mRedPointsGames.addAll(redPionts);
        }
    }

    @Override
    public void requestData() {
        // The first load uses request type 0. Refreshes triggered by events and pull-to-top use
        // type 1.
        getData(0);
    }

    public void getData(int type) {
        getCommunityData(gId, type);
    }

    /**
     * On the first successful load (helper empty) the categories are installed. On later loads
     * only their content is refreshed for the given gId, so the tab set from the first Community
     * stays in place.
     */
    protected void initFragment(final int gId, List<TabViewPagerHelper.ICategory> tabs) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(getClassSimpleName(), "initFragment isLoadCache = " + isLoadCache);
        }

        if (mTabViewPagerHelper.isEmpty2()) {
            mTabViewPagerHelper.setCategories(true, gId, tabs, mForceRefresh);
        } else {
            mTabViewPagerHelper.refresh2(gId, mForceRefresh);
        }
    }

    protected void initTabViewPagerHelper() {
        mTabViewPagerHelper.bindPager(mPagerSlidingTabStripViewPager, getChildFragmentManager());
        mTabViewPagerHelper.setTabLayoutRes(R.layout.tab_top);
        mTabViewPagerHelper.setTabPadding(ScreenUtil.dipToPx(20.0F), ScreenUtil.dipToPx(3.0F));
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected void setListener() {
        super.setListener();
        setHeaderViewListener();
        refreshBtn.setOnClickListener(this);
        swiftModeIv.setOnClickListener(this);
        sortModeIv.setOnClickListener(this);
        postBtn.setOnClickListener(this);
        // Returning false lets the ViewPager handle the touch normally. On ACTION_MOVE it only
        // signals the header pager, which does not consume the event.
        mPagerSlidingTabStripViewPager.getViewPager().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    mHeaderViewPager.requestHeaderViewPagerDisallowInterceptTouchEvent(true);
                    mHeaderViewPager.requestHeaderViewPagerDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    protected void setHeaderViewListener() {
        // A double tap on the title scrolls every tab list back to the top.
        titleTv.setOnTouchListener(new DoubleClickTouchListener() {
            @Override
            public void doubleClick() {
                listToTop();
            }
        });
        mHeaderViewPager.setOnChildTopListener(new HeaderViewPager.OnChildTopListener() {
            @Override
            public void getIsChildTop(boolean isChildTop) {
                // The tab-strip divider line is hidden while the child list sits at its top and
                // shown once the list has scrolled.
                mPagerSlidingTabStripViewPager.setDividerLineVisible(isChildTop ? View.GONE : View.VISIBLE);
            }
        });
        topMessageView.setOnClickListener(this);
        searchView.setOnClickListener(this);
        gameIconIv.setOnClickListener(this);
        mPullToGameHomeRefreshView.setOnRefreshListener(this);
        mPullToGameHomeRefreshView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<GameHomeView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<GameHomeView> refreshView, PullToRefreshBase.State state,
                                    PullToRefreshBase.Mode direction) {
                // The title-bar divider is visible during any pull state and hidden again only
                // when the pull resets.
                if (state == PullToRefreshBase.State.RESET) {
                    titleBarDivider.setVisibility(View.GONE);
                } else {
                    titleBarDivider.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private ImageView refreshBtn;
    private View refreshLy;
    /**
     * Does nothing if the empty view has not been found yet, so it can be called before findView.
     */
    protected void setEmptyViewVisible(int visible) {
        if (mEmptyView != null) {
            mEmptyView.setVisibility(visible);
        }
    }

    private void showApplyAdminDialog() {
    }

    @Override
    public void showBottomRefreshLy() {
        if (status != 0)
            refreshLy.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomRefreshLy() {
        if (status != 0)
            refreshLy.setVisibility(View.GONE);
    }

    private View postView;

    protected Dialog postDialog;

    /**
     * Opens the post composer. Visitors are redirected to login with OPERATE_POST, and doEbLogin
     * replays that choice after login. The dialog, its PostMenu and the blur target are built once
     * and reused. The blur snapshot and the show/dismiss listeners are refreshed on every call.
     * The dialog is not shown here: getBadges shows it 100 ms after the badge request finishes,
     * and the show listener expands the menu 150 ms after that.
     */
    public void handlePostViewClick() {
        if (LoginControlActivity.redirectIfVisitor(getActivity(), null, EBLogin.OPERATE_POST)) {
            return;
        }
        // Only a host activity that implements IGetRootView can open the composer, because the
        // blur needs its root view. Any other host ignores the click.
        if (getActivity() instanceof IGetRootView) {
            IGetRootView activity = (IGetRootView) getActivity();
            if (activity == null)
                return;

            if (postDialog == null) {
                postView = View.inflate(getActivity(), R.layout.post_dialog_layout, null);
                postDialog = new Dialog(getContext(), R.style.post_dialog);
                postDialog.setContentView(postView);
                if (postDialog.getWindow() != null) {
                    postDialog.getWindow().setWindowAnimations(R.style.animation_send_post_dialog_style);
                    // The window is sized to the smaller and larger screen dimensions so it covers
                    // the whole screen in portrait.
                    postDialog.getWindow().setLayout(ScreenUtil.getMinScreenSize(), ScreenUtil.getMaxScreenSize());
                }

                mPostMenu = (PostMenu) postDialog.findViewById(R.id.menu_bar);
                setPostMenu();
                mPostMenu.hideStoryView();
                mPostMenu.setParentDialog(postDialog);
                mPostMenu.setListener(postDialogItemListener);


                // Tapping the blurred background outside the menu collapses the menu and then
                // dismisses the dialog.
                postView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPostMenu.collapse();
                        dismissDialog();
                    }
                });
            }

            setDialog(postDialog);
            View rootV = activity.getRootView();
            if (rootV != null) {
                // blur the activity's content behind the post dialog
                BlurHelper.with(getActivity()).radius(23).scale(3f).build().capture(rootV).into(postView);
            }
            postDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    TaskManager.runUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPostMenu.expand();
                            postDialogShow();
                        }
                    },150);
                }
            });

            postDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPostMenu.collapse();
                    postDialogDismiss();
                }
            });
            // Recording the preview flag keeps the post red point hidden on later findView calls
            // (see the check at the end of findView).
            AppSettings.setPreviewVideoExternalLink(true);
            postRedPointView.setVisibility(View.GONE);
            getBadges();
        }
    }

    protected PostMenu mPostMenu;

    protected void setPostMenu() {
    }

    protected void postDialogDismiss() {
    }

    protected void postDialogShow() {

    }


    private View.OnClickListener postDialogItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Every option needs the loaded community's game, so clicks before the first
            // successful load are ignored.
            if (mCommunity == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.web_post_ly:
                    // The web post path opens only after the permission check succeeds. If
                    // permission is denied, the dialog stays open and nothing happens.
                    PostBarControlUtil.checkPermission(getContext(), new PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            // A JSON string carrying gId and gName is passed to the next screen. A
                            // JSONException is only logged, so in that case a partly filled object
                            // is still sent.
                            JSONObject object = new JSONObject();
                            try {
                                object.put("gId", gId);
                                object.put("gName", gName);
                            } catch (JSONException e) {
                                if (AppLogger.isLogEnabled()) {
                                    AppLogger.debugWithStack("HomeActivity", e);
                                }
                            }
                            TiebaMipcaActivity.startToMe(getContext(), 2, object.toString());
                            hideBottomRefreshLy();
                            dismissDialog();
                        }

                        @Override
                        public void onPermissionDenied() {
                        }
                    });
                    break;
                case R.id.text_image_ly:
                    // The text/image and vote options open the same publish screen. They differ
                    // only in the boolean fifth argument, which is true for a vote.
                    WebCommunityPublishActivity.startToMe(getActivity(), mCommunity.getGame(), null, 0, false, 0, 1, 10001, getIsYXCircle(),
                            false);
                    hideBottomRefreshLy();
                    dismissDialog();
                    break;
                case R.id.video_ly:
                    if (getActivity() != null) {
                        AddVideoActivity.startToMe(getActivity(), mCommunity.getGame());
                        hideBottomRefreshLy();
                        dismissDialog();
                    }
                    break;
                case R.id.vote_ly:
                    if (getActivity() != null) {
                        StatisticsUtil.onEvent(getActivity(), "sq_tp_traffic");
                        WebCommunityPublishActivity.startToMe(getActivity(), mCommunity.getGame(), null, 0, true, 0, 1, 10001, getIsYXCircle(), false);
                        hideBottomRefreshLy();
                        dismissDialog();
                    }
                    break;
            }

        }
    };

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        switch (v.getId()) {
            case R.id.post_btn:
                // checkUserPan returning true stops the post flow before the composer is
                // considered.
                if (checkUserPan()) {
                    return;
                }
                handlePostViewClick();
                break;
            case R.id.bottom_refresh_btn:
                hideBottomRefreshLy();
                ((PostListFragment) mTabViewPagerHelper.getCurrentFragment()).clickBottomRefresh();
                break;
            case R.id.message_fl:
                switchToMyMessageActivity();
                hideBottomRefreshLy();
                break;
            case R.id.swift_mode_iv:
                StatisticsUtil.onEvent(getActivity(), "sq_view");
                // Flips the shared static mode, swaps the icon between icon_st01 (mode 1) and
                // icon_st02 (mode 0), and asks the helper to re-render its tabs in the new mode.
                if (swiftMode == 0) {
                    swiftMode = 1;
                    TintUtils.setImageTint(getContext(), swiftModeIv, R.drawable.icon_st01, AppInfoUtil.getColor(R.color.sort_iv_color), null, null,
                            null);
                    changeMode();
                } else {
                    swiftMode = 0;
                    TintUtils.setImageTint(getContext(), swiftModeIv, R.drawable.icon_st02, AppInfoUtil.getColor(R.color.sort_iv_color), null, null,
                            null);
                    changeMode();
                }
                break;
            case R.id.sort_iv:
                showOrderPostBottomDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads only when the requested game differs from the one shown. For example, onNewIntent
     * with the same gId does nothing.
     */
    public void changeCommunity(int gId) {
        if (this.gId != gId) {
            scrollToTopAndRefresh(gId, false);
        }
    }

    public void scrollToTopAndRefresh(int gameId, boolean isForceRefresh) {
        scrollToTopAndRefresh(gameId, true, isForceRefresh);
    }

    /**
     * With scrollToTop the header and lists are reset and a type-1 load follows. Without it a load
     * starts in place, where a forced refresh maps to type 0 and a normal one to type 1.
     */
    public void scrollToTopAndRefresh(int gameId, boolean scrollToTop, boolean isForceRefresh) {
        if (scrollToTop) {
            pageToTopRefresh(gameId, isForceRefresh);
            listToTop();
        } else {
            getCommunityData(gameId, isForceRefresh ? 0 : 1);
        }
    }

    /**
     * isForceRefresh is not used here: it always reloads the given gameId with type 1.
     * The threshold is dipToPx(0), so any positive scroll resets to the top. The header is
     * scrolled to -scrollY.
     */
    final void pageToTopRefresh(int gameId, boolean isForceRefresh) {
        if (mHeaderViewPager != null) {
            int heightPix = ScreenUtil.dipToPx(0.0F);
            int currentPostion = mHeaderViewPager.getScrollY();
            if (currentPostion > heightPix) {
                mHeaderViewPager.scrollTo(0, -currentPostion);
            }
            getCommunityData(gameId, 1);
        }
    }

    /**
     * Shows the empty view in state 2 with the given text. When canRefresh is true, tapping it
     * force-reloads the current gId, but only if gId is positive, so a fragment that never got a
     * valid game id stays on the empty view.
     */
    public void setEmptyTipsForNoData(String emptyTips, boolean canRefresh) {
        if (mEmptyView != null) {
            setEmptyViewVisible(View.VISIBLE);
            mEmptyView.showEmptyState(2, View.VISIBLE, emptyTips, canRefresh ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (gId > 0) {
                        BaseGame game = new BaseGame();
                        game.setGId(gId);
                        game.setGName(gName);
                        scrollToTopAndRefresh(game.getGId(), true);
                    }
                }
            } : null);
        }
    }

    /**
     * Needs a community with a game; otherwise the header is left as it was. The module bar is
     * shown only for a non-empty config list, and shieldAuxiliaryTool edits that list in place
     * before it is handed to the scroll view.
     */
    public void updateHeaderUI() {
        if (mCommunity != null && mCommunity.getGame() != null) {
            updateGameIcon(mCommunity.getGIConPicUrl());
            this.headLy.setVisibility(View.VISIBLE);
            if (mCommunity.getModuleConfigs() != null && !mCommunity.getModuleConfigs().isEmpty()) {
                this.mModuleHorizontalScrollView.setVisibility(View.VISIBLE);
                // 屏蔽插件工具
                shieldAuxiliaryTool(mCommunity.getModuleConfigs(), AppContext.getInstance().getAccount().getShowPlugin());
                this.mModuleHorizontalScrollView.setData(mCommunity.getModuleConfigs());
                this.mModuleHorizontalScrollView.setOnColumnItemClick(mModuleOnColumnItemClick);
            } else {
                this.mModuleHorizontalScrollView.setVisibility(View.GONE);
            }

            setTopPostView();
        }
    }


    /**
     * A null icon URL returns early, which also leaves the title bar's visibility unchanged.
     */
    private void updateGameIcon(PicUrl url) {
        if (url == null) {
            return;
        }
        this.titleBarView.setVisibility(View.VISIBLE);
        ImageUrlBuilder.displayImage(gameIconIv, url, url.getUrl(), R.drawable.img_default, ImageUrlBuilder.DEFAULT_LARGE_AVATAR_SIZE);
    }

    /**
     * Reverses hidePage: the empty view is hidden and the header pager and post button are shown
     * again.
     */
    protected void updateBodyUI() {
        setEmptyViewVisible(View.GONE);
        mHeaderViewPager.setVisibility(View.VISIBLE);
        postRootView.setVisibility(View.VISIBLE);
    }

    protected Community mCommunity;

    /**
     * Applies a loaded Community. The order matters: mCommunity must be set before initFragment,
     * because createFragment builds tabs from it. isLoadData becomes true, so later failures keep
     * the page visible. doEbLogin last replays any operation that was waiting for login. A null
     * community would fail at getGId.
     */
    public void handleRefreshSuccess(Community community) {
        this.mCommunity = community;
        this.gId = this.mCommunity.getGId();
        this.gName = this.mCommunity.getGName();
        updateHeaderUI();
        this.initFragment(this.mCommunity.getGId(), this.mCommunity.getTabList());
        updateBodyUI();
        isLoadData = true;
        doEbLogin();
    }

    /**
     * Both the cached response and the network response go through handleRefreshSuccess, so the
     * page can render first from cache and then again from fresh data. A failure passes along any
     * data the response still carries.
     */
    protected void getCommunityData(int gameId, int type) {
        ApiRequests.getCommunityList(this, type, gameId, 0L, 20,
                83, 1, null, new JsonCallback<LzyResponse<Community>>() {
                    @Override
                    public void onCacheSuccess(LzyResponse<Community> response, Call call) {
                        handleRefreshSuccess(response.getData());
                    }

                    @Override
                    public void onSuccess(LzyResponse<Community> sLzyResponse, Call call, Response response) {
                        handleRefreshSuccess(sLzyResponse.getData());
                    }

                    @Override
                    public void onFailure(LzyResponse<Community> sLzyResponse, Call call, Response response) {
                        handleRefreshFail(sLzyResponse.getDesc(), sLzyResponse.getData());
                    }
                });
    }

    /**
     * Loads this game's sort mode from the shared map. For gId 5 with no entry it stores and uses
     * createTime, so later lookups for 5 return that value.
     */
    protected void initSortMode() {
        mSortMode = mSortModeSparseArray.get(this.gId);
        if (mSortMode == null) {
            mSortMode = SORT_CREATE_TIME;
            mSortModeSparseArray.put(this.gId, mSortMode);
        }
    }

    @Override
    public void scrollToTopAndRefresh(int gameId) {
        listToTop();
        mHeaderViewPager.post(new Runnable() {
            @Override
            public void run() {
                pageToTopRefresh(gId, false);
            }
        });
    }

    protected int gId;
    String gName;
    private int gRoomId;
    private long mNewestId;

    /**
     * Always shows the error toast. The page is replaced by the empty view only if nothing has
     * loaded yet. If the failed response still carries a Community, it is applied as a success,
     * which also restores the visible page.
     */
    public void handleRefreshFail(String desc, Community sCommunity) {
        ToastUtil.show(desc, getActivity(), R.drawable.icon_alert);
        if (!isLoadData) {
            hidePage();
        }
        if (sCommunity != null) {
            handleRefreshSuccess(sCommunity);
        }
    }

    /**
     * Becomes true after the first applied Community and is never reset in this class. From then
     * on, failures no longer hide the page.
     */
    private boolean isLoadData = false;

    protected void hidePage() {
        mHeaderViewPager.setVisibility(View.GONE);
        postRootView.setVisibility(View.GONE);
        setEmptyTipsForNoData(EmptyViewText.buildEmptyText(AppInfoUtil.getString(R.string.click_view_to_refresh_empty_tips), "…(⊙＿⊙；)…", true), true);
    }

    // 当显示插件为 否时删除后端返回的工具
    private void shieldAuxiliaryTool(List<ModuleConfig> moduleConfigs, int showPlug) {
        if (null == moduleConfigs) {
            return;
        }
        if (showPlug == 0) {
            for (ModuleConfig moduleConfig : moduleConfigs) {
                if (moduleConfig.getType() == 3) {
                    moduleConfigs.remove(moduleConfig);
                    break;
                }
            }
        }
    }

    ModuleHorizontalScrollView.OnColumnItemClick mModuleOnColumnItemClick = new ModuleHorizontalScrollView.OnColumnItemClick() {

        @Override
        public void onClick(ModuleConfig moduleConfig) {
            StatisticsUtil.onEvent(getActivity(), "sq_module");

            // Module types: 1 opens a titled web page, 2 opens game data at the module URL (needs
            // mCommunity), 5 calls switchToGroupArmyRankActivity, 6 opens strategy, 7 opens game
            // data, and 8 opens videos. Any other type is only counted in statistics.
            switch (moduleConfig.getType()) {
                case 1:
                    WebActivity.openWithTitle(getActivity(), moduleConfig.getUrl(), moduleConfig.getTitle(), false);
                    break;
                case 2:
                    if (mCommunity != null) {
                        GameDataActivity.startWithUrl(getActivity(), mCommunity.getGCode(), moduleConfig.getUrl(), moduleConfig.getTitle());
                    }
                    break;
                case 5:
                    switchToGroupArmyRankActivity(moduleConfig.getTitle());
                    break;
                case 6:
                    switchToGameStrategyActivity(moduleConfig.getTitle());
                    break;
                case 7:
                    switchToGameDataActivity(moduleConfig.getTitle());
                    break;
                case 8:
                    VideoActivity.start(getActivity());
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Requires a loaded community for its zone id; without one, neither the statistics event nor
     * the navigation happens.
     */
    final void switchToGameStrategyActivity(String title) {
        if (mCommunity != null) {
            StatisticsUtil.onEvent(getActivity(), "game_strategy");
            NewGameStrategyActivity.startToMe(getActivity(), gId, mCommunity.getZoneId(), title);
        }
    }

    protected void switchToMyMessageActivity() {
        MessageCenterActivity.start(getActivity());
    }

    final void switchToGroupArmyRankActivity(String title) {
    }

    final void switchToGameDataActivity(String title) {
        if (mCommunity != null) {
            StatisticsUtil.onEvent(getActivity(), "game_db");
            GameDataActivity.start(getActivity(), mCommunity.getGCode(), title);
        }
    }

    final void listToTop() {
        if (mTabViewPagerHelper != null) {
            mTabViewPagerHelper.listAllToTop();
        }
    }

    private void setPullRefreshEnable(boolean enable) {
        if (mTabViewPagerHelper != null) {
            mTabViewPagerHelper.setPullRefreshEnable2(enable);
        }
    }

    private void changeMode() {
        if (mTabViewPagerHelper != null) {
            mTabViewPagerHelper.changeMode();
        }
    }

    /**
     * Removes only the first game whose gId matches. Removing through the iterator keeps the loop
     * valid while the list changes.
     */
    private void removeFromGameList(BaseGame sGame, List<BaseGame> gameList) {

        Iterator<BaseGame> iterator = gameList.iterator();
        while (iterator.hasNext()) {
            if (sGame.getGId() == iterator.next().getGId()) {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Operation to replay after the next successful load. It is set by the EBLogin handler and
     * cleared by doEbLogin before acting.
     */
    private int operatorType = 0;

    /**
     * Each replay resets operatorType to 0 first, so it runs once even if handlePostViewClick
     * redirects to login again. Values other than post and group-army-rank, such as
     * OPERATE_ENTER_ROOM, stay stored.
     */
    private void doEbLogin() {
        if (operatorType != 0) {
            if (operatorType == EBLogin.OPERATE_POST) {
                operatorType = 0;
                handlePostViewClick();
            } else if (operatorType == EBLogin.OPERATE_GROUP_ARMY_RANK) {
                operatorType = 0;
                switchToGroupArmyRankActivity("");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogin ebLogin) {
        // Acts only when AppConstants.isTestServer() returns true. It remembers the operation that
        // required login, plus the room gid for OPERATE_ENTER_ROOM, re-initialises AppCache and
        // reloads. The reload ends in handleRefreshSuccess, which calls doEbLogin.
        if (AppConstants.isTestServer()) {
            if (ebLogin.getOperateType() == EBLogin.OPERATE_POST) {
                operatorType = ebLogin.getOperateType();
            } else if (ebLogin.getOperateType() == EBLogin.OPERATE_ENTER_ROOM) {
                operatorType = ebLogin.getOperateType();
                gRoomId = ebLogin.getIntent().getIntExtra("gid", 0);
            } else if (ebLogin.getOperateType() == EBLogin.OPERATE_GROUP_ARMY_RANK) {
                operatorType = ebLogin.getOperateType();
            }
            AppCache.init();
            getData(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogout ebLogout) {
        // Acts on a successful logout only while isTestServer() is true. It switches to the last
        // selected game, clears the name, shows the login empty tips without tap-to-refresh, hides
        // the content, and reloads with type 1.
        if (AppConstants.isTestServer()) {
            if (ebLogout.isSuccess()) {
                AppCache.init();
                gId = AppSettings.getLatestSelectedGame();
                gName = "";
                setEmptyTipsForNoData(AppInfoUtil.getString(R.string.login_or_click_arrow_empty_tips), false);
                mHeaderViewPager.setVisibility(View.GONE);
                postRootView.setVisibility(View.GONE);
                getData(1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBPostTop sEBPostTop) {
        // After a post is pinned (positive tId), the current game's community is fetched again
        // with type 1 from the network only, since no cache callback is overridden, so the pinned
        // list is rebuilt from the server.
        if (sEBPostTop.tId > 0) {
            ApiRequests.getCommunityList(this, 1, gId, 0L, 20,
                    83, 1, null, new JsonCallback<LzyResponse<Community>>() {
                        @Override
                        public void onFailure(LzyResponse<Community> sLzyResponse, Call call, Response response) {
                            handleRefreshFail(sLzyResponse.getDesc(), sLzyResponse.getData());
                        }

                        @Override
                        public void onSuccess(LzyResponse<Community> sLzyResponse, Call call, Response response) {
                            handleRefreshSuccess(sLzyResponse.getData());
                        }
                    });

        }
    }

    /**
     * Updates the top flag in place on every pinned post whose id matches, then redraws. Nothing
     * is fetched, and an empty or missing list is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBPostTopRed sEBPostTop) {
        if (mCommunity == null) {
            return;
        }
        int tId = sEBPostTop.tId;
        int top = sEBPostTop.top;
        List<BaseRecommend> sTopPostList = mCommunity.getTopPostList();
        if (sTopPostList != null && !sTopPostList.isEmpty()) {
            for (BaseRecommend sRecommend : sTopPostList) {
                if (sRecommend.getId() == tId) {
                    sRecommend.setTop(top);
                }
            }
            setTopPostView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBDelPost sEBDelPost) {
        if (mCommunity != null) {
            List<CommunityActionHelper.ICommunityModel> datas = convert();
            int tid = sEBDelPost.getId();

            if (tid > 0) {
                int index = PostBarControlUtil.getPostIndexByTid(datas, tid);
                if (index != -1) {
                    mCommunity.getTopPostList().remove(index);
                    setTopPostView();
                }
            }

        }

    }

    /**
     * Wraps the pinned posts in a new ICommunityModel list for PostBarControlUtil. The caller must
     * ensure mCommunity is set; the copy is in order, and changes to it do not reach mCommunity.
     */
    protected List<CommunityActionHelper.ICommunityModel> convert() {
        List<BaseRecommend> sTopPostList = mCommunity.getTopPostList();
        List<CommunityActionHelper.ICommunityModel> datas = new ArrayList<>(sTopPostList.size());
        datas.addAll(sTopPostList);
        return datas;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBTopPostListRefresh ebTpPostListRefresh) {
        // Replaces the pinned list only when isTopPostDiffer reports a change, which avoids
        // redrawing for an identical list.
        if (mCommunity != null && isTopPostDiffer(mCommunity.getTopPostList(), ebTpPostListRefresh.getTopPostList())) {
            mCommunity.setTopPostList(ebTpPostListRefresh.getTopPostList());
            setTopPostView();
        }
    }

    /**
     * Compares ids and top flags position by position. [a(top 1), b] against [a(top 0), b] returns
     * true; a different size returns true; if either list is null the result is false.
     */
    public boolean isTopPostDiffer(List<BaseRecommend> oldTopPostList, List<BaseRecommend> newTopPostList) {
        if (newTopPostList != null && oldTopPostList != null) {
            int oldSize = oldTopPostList.size();
            if (oldSize == newTopPostList.size()) {
                for (int i = 0; i < oldSize; i++) {
                    BaseRecommend oldTopPost = oldTopPostList.get(i);
                    BaseRecommend newTopPost = newTopPostList.get(i);
                    if (oldTopPost.getId() != newTopPost.getId() || oldTopPost.getTop() != newTopPost.getTop()) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }

        }

        return false;
    }

    public void setTopPostView() {
        if (mCommunity != null) {
            mTopPostView.setData(mCommunity.getTopPostList());
        }
    }

    protected void applyCommunityAdmin() {
    }

    public Dialog mOrderPostDialog;

    /**
     * Removes every occurrence of gid, not only the first. For [3, 7, 3] and gid 3: index 0 is
     * removed, giving [7, 3]; index 0 stays; index 1 is removed, giving [7]. The comparison
     * unboxes the Integer, so values are compared, not references. It saves only if something was
     * removed.
     */
    private void clearARedPointAndSave(int gid) {
        boolean delete = false;
        int i = 0;
        while (i < mRedPointsGames.size()) {
            if (mRedPointsGames.get(i) == gid) {
                mRedPointsGames.remove(i);
                delete = true;
            } else {
                i++;
            }
        }

        if (delete) {
            AppCache.saveRedPointGameIds(mRedPointsGames);
        }
    }

    @Override
    public TabViewPagerHelper.TabFragment getFragmentFromCache(TabViewPagerHelper.ICategory ICategory, List<Fragment> oldFragments) {
        for (int i = 0; i < oldFragments.size(); i++) {
            Fragment f = oldFragments.get(i);
            if ((ICategory.getKey() == 1 || ICategory.getKey() == 2) && f instanceof PostListFragment) {
                oldFragments.remove(i);
                return (TabViewPagerHelper.TabFragment) f;

            }
        }
        return null;
    }

    @Override
    public TabViewPagerHelper.TabFragment createFragment(TabViewPagerHelper.ICategory ICategory) {
        // Builds a new tab page from the stored community, which handleRefreshSuccess sets before
        // it calls initFragment.
        return CircleListFragment.newInstance(mCommunity, ICategory);
    }

    @Override
    public void onPageSelected(TabViewPagerHelper.ICategory ICategory, TabViewPagerHelper.TabFragment previousCategory, boolean isLoadCache, int pos) {
        if (previousCategory instanceof PostListFragment) {
            mHeaderViewPager.setCurrentScrollableContainer((PostListFragment) previousCategory);
            mPagerSlidingTabStripViewPager.setDividerLineVisible(mHeaderViewPager.isChildTop() ? View.GONE : View.VISIBLE);
        }
        if (!mHeaderViewPager.isStickied()) {
            previousCategory.listToTop();
        }
        if (previousCategory instanceof PostListFragment) {
            previousCategory.refresh(gId, ICategory, isLoadCache, true);
        }

    }

    @Override
    public void setCurrentScrollableContainer(HeaderPageContracts.ScrollContainer sScrollableContainer) {
        mHeaderViewPager.setCurrentScrollableContainer(sScrollableContainer);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check avoids an error from unregistering a subscriber that was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void initPagerSlideTabs() {
        // The tab strip is 100 dp narrower than the screen's smaller side. For example, at density
        // 3 a 1080 px side gives 1080 − 300 = 780 px.
        int divider = ScreenUtil.dipToPx(100.0F);
        ((View) mPagerSlidingTabStripViewPager.getPagerSlidingTabStrip()).getLayoutParams().width = ScreenUtil.getMinScreenSize() - divider;
        mPagerSlidingTabStripViewPager.setDividerLineVisible(View.GONE);
    }

    public Community getCommunity() {
        return mCommunity;
    }

    @Override
    public RedPoint handleRedPoint() {
        RedPoint redPoint = super.handleRedPoint();
        if (redNumTv != null)
            redPoint.setDisplayMode(redNumTv.getVisibility() == View.VISIBLE ? 1 : 0);
        return redPoint;
    }

    @Override
    public int getViewStatus() {
        return status;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // A missing gId extra gives 0, which changeCommunity treats like any other id
            // different from the current one. Exceptions are only logged.
            int newGid = intent.getIntExtra("gId", 0);
            changeCommunity(newGid);
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(getClassSimpleName(), e);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueFlagPair valueFlagPair) {
        // Only code 1 is handled here: the flag turns ViewPager swiping on or off.
        if (valueFlagPair != null && valueFlagPair.getCode() == 1) {
            boolean viewPagerCanScroll = valueFlagPair.isEnabled();
            if (mPagerSlidingTabStripViewPager != null) {
                mPagerSlidingTabStripViewPager.setViewPagerCanScroll(viewPagerCanScroll);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (mPullToGameHomeRefreshView != null) {
            mPullToGameHomeRefreshView.onRefreshStart();
        }
        if (SORT_CREATE_TIME.equals(mSortMode)) {
            StatisticsUtil.onEvent(getActivity(), "sq_px_fb");
        } else if (SORT_UPDATE_TIME.equals(mSortMode)) {
            StatisticsUtil.onEvent(getActivity(), "sq_px_hf");
        }
        TabViewPagerHelper.ICategory ICategory = mTabViewPagerHelper.getCurrentCategory();
        if (ICategory != null) {
            EventBus.getDefault().post(EBRefreshGameFragment.getInstance((PostTabModel) ICategory, gId));
        }
    }

    public void onCompleteRefresh() {
        if (mPullToGameHomeRefreshView != null) {
            mPullToGameHomeRefreshView.onRefreshComplete();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCompleteRefreshGameFragment sEBRefreshGameFragment) {
        if (sEBRefreshGameFragment != null) {
            onCompleteRefresh();
        }
    }

    public void requestViewPagerDisallowInterceptTouchEvent(boolean isDis) {
        mPagerSlidingTabStripViewPager.getViewPager().requestDisallowInterceptTouchEvent(isDis);
    }

    /**
     * Any Matrix posted on the default bus stops the ViewPager parent from intercepting touches,
     * so the sender keeps the gesture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Matrix sMatrix) {
        requestViewPagerDisallowInterceptTouchEvent(true);
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Request code 2 with RESULT_OK opens the publish screen with the selected images from the
        // "selectedImages" extra. It needs a loaded community.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            ArrayList mSelectedImages = (ArrayList) data.getSerializableExtra("selectedImages");
            WebCommunityPublishActivity.startToMe(getActivity(), mCommunity.getGame(), mSelectedImages, getIsYXCircle());
        }

    }


    private boolean isScan = false;

    /**
     * Builds the bottom sort sheet once and reuses it. The dialog is full width, wraps its
     * content, sits at the bottom and has a transparent background. Picking the active mode only
     * dismisses it; picking the other mode stores it for this game and refreshes.
     */
    private void showOrderPostBottomDialog() {
        if (mOrderPostDialog == null) {
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_sort_mode, null);
            View updateTimeView = dialogView.findViewById(R.id.update_time_rl);
            View createTimeView = dialogView.findViewById(R.id.create_time_rl);

            mOrderByUpdateTv = (TextView) dialogView.findViewById(R.id.update_time_tv);
            mOrderByCreateTv = (TextView) dialogView.findViewById(R.id.create_time_tv);

            dialogView.findViewById(R.id.cancel_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderPostDialog.dismiss();
                }
            });

            mOrderPostDialog = new Dialog(getContext());
            mOrderPostDialog.setContentView(dialogView);
            Window dialogWindow = mOrderPostDialog.getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.BOTTOM;
                dialogWindow.setWindowAnimations(R.style.animation_dialog_style);
                dialogWindow.setBackgroundDrawable(new ColorDrawable());
                dialogWindow.setAttributes(lp);
            }
            createTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderPostDialog.dismiss();
                    if (!getSortMode().equals(SORT_CREATE_TIME)) {
                        setSortMode(SORT_CREATE_TIME);
                        refresh();
                    }
                }
            });
            updateTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOrderPostDialog.dismiss();
                    if (!getSortMode().equals(SORT_UPDATE_TIME)) {
                        setSortMode(SORT_UPDATE_TIME);
                        refresh();
                    }
                }
            });

            initOrderPostDialogOtherView(dialogView);
        }

        TextPaint updateTimePaint = mOrderByUpdateTv.getPaint();
        TextPaint createTimePaint = mOrderByCreateTv.getPaint();

        // Before each show, the label of the current sort mode is set in fake bold and the other
        // label in regular text.
        if (getSortMode().equals(SORT_CREATE_TIME)) {
            updateTimePaint.setFakeBoldText(false);
            createTimePaint.setFakeBoldText(true);
        } else {
            updateTimePaint.setFakeBoldText(true);
            createTimePaint.setFakeBoldText(false);
        }

        setOrderPostDialogOtherView();

        mOrderPostDialog.show();
    }

    protected void initOrderPostDialogOtherView(View dialogView) {
    }

    protected void setOrderPostDialogOtherView() {
    }

    protected TextView mOrderByUpdateTv;
    protected TextView mOrderByCreateTv;

    /**
     * Records the sort mode in statistics and force-refreshes the tabs for the current gId. It
     * does nothing before the helper exists.
     */
    public void refresh() {
        if (mTabViewPagerHelper != null) {
            if (SORT_CREATE_TIME.equals(mSortMode)) {
                StatisticsUtil.onEvent(getActivity(), "sq_px_fb");
            } else if (SORT_UPDATE_TIME.equals(mSortMode)) {
                StatisticsUtil.onEvent(getActivity(), "sq_px_hf");
            }
            mTabViewPagerHelper.refresh2(gId, true);
        }
    }

    @Override
    protected void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        if (mTabViewPagerHelper != null) {
            mTabViewPagerHelper.onSaveInstanceState(outState);
        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && mTabViewPagerHelper != null) {
            mTabViewPagerHelper.onViewStateRestored(savedInstanceState);
        }
    }

    public String getSortMode() {
        return mSortMode;
    }

    /**
     * Stores the mode for the current gId in the shared map and clears mIsViewMaster, so each game
     * keeps its own sort choice.
     */
    public void setSortMode(String sortMode) {
        mIsViewMaster = false;
        mSortMode = sortMode;
        mSortModeSparseArray.put(gId, mSortMode);
    }

    public boolean getIsViewMaster() {
        return false;
    }

    public boolean getIsYXCircle() {
        return false;
    }

    public Game getGame() {
        return mCommunity != null ? mCommunity.getGame() : null;
    }

    @Override
    public String getAnalyticsTitle() {
        return AppConfigManager.getInstance().getFragmentTitle(this);
    }

    public boolean mIsViewMaster = false;

    public void getBadges() {
        // Either result fills the post menu's badges (null on failure) and shows the composer
        // dialog 100 ms later, so the dialog still opens when the badge request fails.
        ApiRequests.getBadgeResult(this, new JsonCallback<LzyResponse<BadgeResult>>() {
            @Override
            public void onFailure(LzyResponse<BadgeResult> sBadgeResultLzyResponse, Call call, Response response) {
                if (mPostMenu != null) {
                    mPostMenu.setData(null);
                }
                TaskManager.runUIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDialog();
                    }
                }, 100);
            }

            @Override
            public void onSuccess(LzyResponse<BadgeResult> sBadgeResultLzyResponse, Call call, Response response) {
                if (mPostMenu != null) {
                    mPostMenu.setData(sBadgeResultLzyResponse.getData().getBadgeList());
                }
                TaskManager.runUIDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDialog();
                    }
                }, 100);
            }

        });
    }
}
