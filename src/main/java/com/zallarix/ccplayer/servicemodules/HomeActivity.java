/*
 * Hosts the app's main screen: a view pager of tab fragments, a bottom tab bar, an optional send
 * button and a marquee strip. findView collects the views, and bindData then calls refreshTabs,
 * which builds the tab bar and the fragment list from AppConfigManager for the current game id.
 * The `fragments` list is shared by the pager adapter, the back, result and scroll forwarding, and
 * the EventBus handlers; its index always matches the pager position. Lifecycle callbacks run
 * analytics and persistence work through HomeLifecycleTask, and the static start methods only
 * forward to HomeIntentHandler.
 */
package com.zallarix.ccplayer.servicemodules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.BackgroundAndForegroundManager;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseFragment;
import com.zallarix.ccplayer.base.ValueFlagPair;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.badge.alert.AppAlertHolder;
import com.zallarix.ccplayer.servicemodules.community.IGetRootView;
import com.zallarix.ccplayer.servicemodules.community.models.AppAlert;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.GlobalGame;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.IHome;
import com.zallarix.ccplayer.servicemodules.community.mvp.views.SendPostProxy;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;
import com.zallarix.ccplayer.servicemodules.discovery.events.DiscoveryEvent;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogout;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.session.events.AccountStateHolder;
import com.zallarix.ccplayer.servicemodules.session.events.EmptyPayload;
import com.zallarix.ccplayer.servicemodules.session.events.IntBox;
import com.zallarix.ccplayer.servicemodules.session.events.IntPair;
import com.zallarix.ccplayer.servicemodules.session.events.WhisperSessionList;
import com.zallarix.ccplayer.servicemodules.setting.SettingNavigator;
import com.zallarix.ccplayer.servicemodules.setting.models.IntValue;
import com.zallarix.ccplayer.servicemodules.setting.models.SettingFactory;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.ccplayer.servicemodules.tags.views.activitys.TagsActivity;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.views.FirstLayerVideoFragment;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.NewsCountEvent;
import com.zallarix.ccplayer.servicemodules.userbehavior.AnalyticsTask;
import com.zallarix.lib.network.api.NetworkType;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.log.LogUploadService;
import com.zallarix.pushservice.sdk.shared.IntentActions;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.DeviceUtils;
import com.zallarix.util.ProcessCleaner;
import com.zallarix.util.StatisticsUtil;
import com.zallarix.util.sendsystem.UploadedImageUrlCache;
import com.zallarix.widget.MainTabBarView;
import com.zallarix.widget.NoScrollViewPager;
import com.zallarix.widget.RelativeLayoutThatDetectsSoftKeyboard;
import com.zallarix.widget.SendView;
import com.zallarix.widget.marquee.MarqueeView;
import com.zallarix.widget.tabbar.TabPagerAdapter;
import com.zallarix.widget.video.VideoPlayerManager;
import com.zallarix.widget.video.VideoPlayerStandard;
import com.gyf.barlibrary.ImmersionBar;
import com.jiajiu.yxdm.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 程序的主界面
 */
public class HomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, BaseActivity.HandlerProvider, IGetRootView, IHome {

    /**
     * Created on first use by getBottomBarController from the tab bar, bottom layout and animation
     * views.
     */
    private HomeTabViewHelper bottomBarController;
    /**
     * Tab titles used as analytics page names. They are replaced in initFragments and read by
     * position in handleForeground, so they must stay in the same order as `fragments`.
     */
    private ArrayList<String> pageNames = new ArrayList<>();
    private MainTabBarView tabBarView;
    private int unreadFriendCount;
    /**
     * Pages in tab order. Position i here is pager item i. It is filled by initFragments,
     * onAttachFragment and refreshTabs.
     */
    List<Fragment> fragments = new ArrayList<>(5);
    NoScrollViewPager viewPager;
    int lastIndex = 0;
    /**
     * Taken from the "fromAddFriend" intent extra, defaulting to 0, and set to 1 when an
     * EmptyPayload event arrives.
     */
    public int fromAddFriend = 0;
    private RelativeLayoutThatDetectsSoftKeyboard rootView;
    /**
     * Cleared at the end of the first onResume, so the init task, the setting guide and the log
     * upload start only once per instance.
     */
    private boolean firstResume = true;
    private HomeIntentHandler pushHelper;
    /**
     * Becomes true the first time handleIntent runs. From then on, every onResume asks the socket
     * manager to reconnect.
     */
    private boolean needsReconnect;
    private ScreenshotManager screenshotHelper;
    private View bottomLayout;
    /**
     * One HomeResumeTask instance, created once and posted again 100 ms after each resume.
     */
    private Runnable delayedTask;
    /**
     * The tab to select when pages are built. It comes from the saved "currentItem" value and is
     * reset to 0 when refreshTabs rebuilds the pages.
     */
    private int pendingTabIndex;
    private TabPagerAdapter tabAdapter;
    /**
     * Set after an account state event triggers the setting guide. In this class it is only read
     * for a debug log.
     */
    private boolean signDialogShown = false;
    private SendView sendView;
    private ImageView animImage;
    MarqueeView marqueeView;
    /**
     * Makes the SettingFactory handler show the setting guide at most once for this activity
     * instance.
     */
    private boolean fromPageHandled = false;
    /**
     * Attached and created in onCreate, released in onDestroy.
     */
    private final SendPostProxy sendPostProxy = new SendPostProxy(); //发帖

    /**
     * Required by IHome. This screen does nothing when the game tab bar would update.
     */
    @Override
    public void updateGameTabBar(BaseGame game, boolean isPin) {

    }

    @Override
    public void changeArrowView(boolean isLock) {
    }

    /**
     * Runs on the AppContext executor with what code 0, the code handleMessage answers by handling
     * the launch intent and refreshing red points. Its only work is calling updatePushHelper on
     * the owning activity.
     */
    private static class HomeInitTask extends BaseActivity.GetDataRunnable {

        protected Void refreshHome() {
            HomeActivity homeActivity = (HomeActivity) getOwner();
            homeActivity.updatePushHelper();
            return null;
        }

        @Override
        protected Object loadData() {
            return refreshHome();
        }

        HomeInitTask(int what, HomeActivity owner) {
            super(what, owner);
        }

    }

    /**
     * Lifecycle work run through the AppContext executor with what -1. Action 1 comes from
     * onCreate and action 2 from onStop; any other value does nothing.
     */
    private static class HomeLifecycleTask extends BaseActivity.GetDataRunnable<HomeActivity, Object> {

        private int action;

        public HomeLifecycleTask(int action, int what, HomeActivity owner) {
            super(what, owner);
            this.action = action;
        }

        @Override
        protected Object loadData() {
            HomeActivity owner = getOwner();
            // Action 1: links the analytics profile to the signed-in account, if there is one,
            // then reports the resume.
            if (1 == action) {
                Account account = AppContext.getInstance().getAccount();
                if (account != null)
                    MobclickAgent.onProfileSignIn(account.getWjacct());
                MobclickAgent.onResume(owner);
            } else if (2 == action) {
                CommonDataManager.getInstance().clearNested();
                CommonDataManager.getInstance().clearNested();
                CommonDataManager.getInstance().clearStringValues();
                // Debug only: reloads the stored account and logs whether it holds a token,
                // without logging the token itself.
                if (AppLogger.isDebugEnabled()) {
                    Account account = Account.initAccount();
                    AppLogger.info(owner.getClassSimpleName(), "onStop Account token present = " + !TextUtils.isEmpty(account.getToken()));
                }
                AppContext.getInstance().getAccount().saveAccount();
                AppConfigManager.getInstance().saveConfigIfNeeded();
            }
            return null;
        }

    }

    /**
     * Lazily creates the single intent handler used by handleIntent and updatePushHelper.
     */
    public HomeIntentHandler getPushHelper() {
        if (pushHelper == null)
            pushHelper = new HomeIntentHandler();
        return pushHelper;
    }

    /**
     * The controller keeps the views it is built with. The first call must therefore come after
     * findView, and after refreshTabs has created tabBarView if the layout had none.
     */
    public HomeTabViewHelper getBottomBarController() {
        if (bottomBarController == null) {
            bottomBarController = new HomeTabViewHelper(this, tabBarView, bottomLayout, animImage);
        }
        return bottomBarController;
    }


    @Override
    public Context getContext() {
        return this;
    }

    /**
     * If the home background drawable is a layer list, layers 2 and 3 get a top bound of status
     * bar height plus title bar height, then it becomes the window background. For example, a 24
     * px status bar and a 48 px title bar give 72. If the drawable is not a layer list, the window
     * background is left as it is.
     */
    @Override
    protected void setActivityBackground() {
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bg_home_drawable);
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            int barHeight = (int) (com.jaeger.library.StatusBarUtil.getStatusBarHeight(this) + getResources().getDimension(R.dimen.title_bar_height));
            layerDrawable.getDrawable(2).setBounds(0, barHeight, 0, 0);
            layerDrawable.getDrawable(3).setBounds(0, barHeight, 0, ScreenUtil.dipToPx(55.0F));
            getWindow().setBackgroundDrawable(layerDrawable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restores the tab saved under "currentItem" in onSaveInstanceState. initFragments selects
        // it later through setCurrentTab.
        if (savedInstanceState != null) {
            pendingTabIndex = savedInstanceState.getInt("currentItem");
        }
        super.onCreate(savedInstanceState);
        // On the test server only, the tag picker opens once per account, because saveShowTag
        // records that it has been shown.
        if (AppConstants.isTestServer()) {
            //标签设置页面
            if (AppContext.getInstance().getAccount().isNeedShowTag()) {
                AppContext.getInstance().getAccount().saveShowTag();
                TagsActivity.start(this);
            }
        }
        // Action 1 reports the sign-in and resume to analytics off the UI thread.
        AppContext.getInstance().executeTask(new HomeLifecycleTask(1, -1, this));
        smoothSwitchScreen();
        setContentView(R.layout.activity_home);
        // Registered here and unregistered in onDestroy. The @Subscribe methods below depend on
        // this registration.
        EventBus.getDefault().register(this);
        sendPostProxy.attach(this);
        sendPostProxy.onCreate();
        //测试服状态栏
        boolean isTestServer = AppConstants.isTestServer();
        // The test server shows a sized status bar placeholder. Otherwise, on API levels above
        // KitKat and on non-Samsung devices, the status bar is made translucent, with dark icons
        // from Marshmallow on.
        if (isTestServer) {
            initStatusBar();
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && !DeviceUtils.isSamsung()) {
            //透明状态栏
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // One screenshot observer is shared through AppContext. A new one is created and started
        // only when none exists, and it is released in onDestroy.
        screenshotHelper = AppContext.getInstance().getScreenshotHelper();
        if (screenshotHelper == null) {
            screenshotHelper = ScreenshotManager.create();
            ScreenshotManager.startObserving(screenshotHelper, AppContext.getInstance());
        }
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        fromAddFriend = intent.getIntExtra("fromAddFriend", 0);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "onRestart : ");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // needsReconnect is true only after some intent has been handled, so the first resume
        // after a fresh launch does not reconnect.
        if (needsReconnect) {
            SocketConnectManager.getInstance().reconnect2();
        }
        if (firstResume) {    //初始化只在第一次的时候去处理
            AppContext.getInstance().executeTask(new HomeInitTask(0, this));
            Intent intent = getIntent();
            // The setting guide opens only when config has both socket and integration disabled. A
            // "fromPage" extra of 1 picks the from-page variant.
            boolean openSetting = intent != null && !AppConfigManager.getInstance().isSocketEnabled()
                    && !AppConfigManager.getInstance().isIntegrationEnabled();
            if (openSetting) {
                int fromPage = intent.getIntExtra("fromPage", 0);
                if (fromPage == 1) {
                    SettingNavigator.showSettingGuideFromPage(this);
                } else {
                    SettingNavigator.showSettingGuide(this);
                }
            }
            LogUploadService.start(this);
            firstResume = false;
        } else if (viewPager.getCurrentItem() == AppConfigManager.getInstance().getTabIndex("home")) {
            marqueeView.resume();
        }
        if (AppLogger.isLogEnabled()) {
            // Milliseconds from app start to this resume, logged on every resume. For example,
            // 3500 is logged as a warning and 1200 as info.
            long second = System.currentTimeMillis() - AppContext.getInstance().getStartTime();
            String message = "app 启动到首页的时间 = " + second;
            if (second >= 3000L) {
                AppLogger.warn("AppContext", message);
            } else {
                AppLogger.info("AppContext", message);
            }
        }
        postDelayedTask();
    }

    /**
     * Reuses the same runnable for each resume and runs it on the UI thread after 100 ms.
     */
    private void postDelayedTask() {
        if (delayedTask == null) {
            delayedTask = new HomeResumeTask(this);
        }
        TaskManager.runUIDelayed(delayedTask, 100L);
    }

    /**
     * Binds the views later used by refreshTabs, getBottomBarController and the pager callbacks,
     * and registers this activity as the pager's page listener.
     */
    @Override
    protected void findView() {
        tabBarView = findViewById(R.id.mainTabView);
        rootView = (RelativeLayoutThatDetectsSoftKeyboard) findViewById(R.id.root_view);
        bottomLayout = findViewById(R.id.bottom_ly);
        animImage = findViewById(R.id.anim_iv);
        viewPager = findViewById(R.id.pagerview);
        viewPager.addOnPageChangeListener(this);
        marqueeView = findViewById(R.id.marqueeLv);
        //发布入口
        initSendView();
        ViewGroup.LayoutParams layoutParams = bottomLayout.getLayoutParams();
        // A send post tab index of -1 means there is no send tab, so the bottom area uses the
        // normal tab height. Any other value uses the taller send view height.
        if (AppConfigManager.getInstance().getSendPostTabIndex() == -1) {
            layoutParams.height = (int) getResources().getDimension(R.dimen.main_tab_view_height);
        } else {
            layoutParams.height = (int) getResources().getDimension(R.dimen.main_tab_send_view);
        }
    }

    /**
     * 初始化 是否打开状态栏
     */
    public void initStatusBar() {
        // Does nothing if the layout has no statusBarTv view. Above KitKat, the view is sized to
        // the real status bar height so content starts below the translucent bar. On KitKat and
        // older it is hidden.
        TextView textView = (TextView) findViewById(R.id.statusBarTv);
        if (textView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            textView.setVisibility(View.VISIBLE);
            if (!DeviceUtils.isSamsung()) {
                //透明状态栏
                Window window = getWindow();
                window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
            //修改状态栏高度
            int statusHeight = ScreenUtil.getStatusBarHeight(this);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            layoutParams.height = statusHeight;
            textView.setLayoutParams(layoutParams);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setStatusBar() {
        // Above KitKat, ImmersionBar colors the bars from config and the marquee is moved down by
        // the status bar height. Any failure is only logged in debug builds.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            try {
                ImmersionBar.with(this)
                        .a(AppConfigManager.getInstance().getNavigationBgColor())
                        .a(true, 0.4F)
                        .a();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) marqueeView.getLayoutParams();
                layoutParams.topMargin += com.jaeger.library.StatusBarUtil.getStatusBarHeight(this);
            } catch (Exception e) {
                if (AppLogger.isDebugEnabled())
                    AppLogger.debug(getClassSimpleName(), e);
            }
        }
    }

    @Override
    protected void bindData() {
        // refreshTabs builds the tab bar and pages for the selected game, so it needs the views
        // bound in findView. The unread friend count is recorded after it.
        super.bindData();
        AppContext.getInstance().initDownloadManager();
        refreshTabs(GlobalGame.getInstance().getCurrentSelectedGId());
        //记录未读好友数量
        unreadFriendCount = AppContext.getInstance().getAccount().getUnReadNewFriendNum();
        ApiRequests.fetchFlagConfig(this);
        AnalyticsTask.uploadTasks(true);
        ApiRequests.fetchServerInfo(this);
        registerAccountCallback();
    }

    private void registerAccountCallback() {
        // Requests the home categories with argument 1 and a DeviceCodeCallback bound to this
        // activity.
        ApiRequests.getHomeCategories(this, 1, new DeviceCodeCallback(this));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message 0 is the what code of HomeInitTask. It handles the launch intent and refreshes
        // every tab's red point.
        if (msg.what == 0) {
            handleIntent(getIntent());
            getBottomBarController().refreshRedPoints();
        }
    }

    /**
     * Prepares the intent handler's data, then broadcasts INVOKE_PUSH_SERVICE limited to this
     * app's package, so only receivers in this app get it.
     */
    public void updatePushHelper() {
        getPushHelper().initData();
        sendBroadcast(new Intent(IntentActions.INVOKE_PUSH_SERVICE).setPackage(getPackageName()));
    }

    /**
     * 初始化界面
     */
    @SuppressLint("CommitTransaction")
    private void initFragments() {
        // When the FragmentManager already holds exactly tabCount fragments, as after a restore,
        // those are reused in its order. Otherwise a new set is created from config. Either way,
        // the titles, adapter and selected tab are set up afterwards.
        List<Fragment> list = getSupportFragmentManager().getFragments();
        int tabCount = AppConfigManager.getInstance().getTabCount();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(getClassSimpleName(), "initFragments equal " + (list == null ? 0 : list.size()) + "  " + tabCount + " " + fragments.size());
        }
        fragments.clear();
        if (list != null && list.size() == tabCount) {
            for (int i = 0; i < list.size(); i++) {
                Fragment fragment = list.get(i);
                if (fragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().detach(fragment);
                }
                fragments.add(fragment);
            }
        } else {
            fragments.addAll(AppConfigManager.getInstance().createTabFragments());
        }
        pageNames = AppConfigManager.getInstance().getTabTitles();
        // The offscreen limit equals the page count, so every tab fragment stays alive while the
        // user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabAdapter.setCount(fragments.size());
        tabAdapter.setFragments(fragments);
        viewPager.setAdapter(tabAdapter);
        setCurrentTab(pendingTabIndex);
        // The tab refresh is posted so it runs after the pager has laid out the adapter's pages.
        viewPager.post(new HomeRefreshTask(this));
        //当只用一个fragment时隐藏tab
        if (fragments.size() == 1) {
            tabBarView.setVisibility(View.GONE);
        } else {
            tabBarView.setVisibility(View.VISIBLE);
        }
    }

    public void updateTabSelection() {
        getBottomBarController().selectTab(pendingTabIndex);
    }

    /**
     * 设置当前选中的tab
     */
    public void setCurrentTab(int index) {
        // Jumps without animation. If the index changes, the pager calls onPageSelected, which
        // selects the tab and refreshes that fragment.
        viewPager.setCurrentItem(index, false);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // The root layout reports soft keyboard changes to HomeKeyboardListener.
        rootView.setListener(new HomeKeyboardListener(this));
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        // Tab bar clicks go to the tab controller together with the send view, which may be null
        // when there is no timeline tab.
        getBottomBarController().onTabClicked(v, sendView);
        com.lzy.okgo.OkGo.getInstance();
    }

    public void showSessionTab() {
        getBottomBarController().refreshRedPointFor("session");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyPayload payload) {
        if (payload != null)
            fromAddFriend = 1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntBox changedFriend) {
        if (changedFriend != null) {
            ApiRequests.getSessionData(this, new HomeJsonCallback(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair pair) {
        if (pair != null) {
            showSessionTab();
            getBottomBarController().refreshRedPoints();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntValue value) {

        // Values 1 and 3 put a red point on the "me" tab. Value 2 finishes the activity and ends
        // the process. Other values are ignored.
        switch (value.value) {
            case 1:
            case 3:
                int index = AppConfigManager.getInstance().getMeTabIndex();
                tabBarView.setRedPoint(index, 1);
                break;
            case 2:
                finish();
                System.exit(0);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsCountEvent whiteNumEvent) {
        if (whiteNumEvent != null) {
            RedPoint.updateRedPoint(5, whiteNumEvent.count);
            getBottomBarController().refreshRedPointFor("me");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogout eblogout) {
        if (eblogout != null) {
            int index = AppConfigManager.getInstance().getSessionTabIndex();
            tabBarView.setUnreadNumber(index, 0);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PushNews news) {
        if (news != null) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity", "handlePushNews " + news.action + " " + news.alert);
            }
            getBottomBarController().refreshRedPoints();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiscoveryEvent discoveryEvent) {
        if (discoveryEvent != null) {
            getBottomBarController().refreshRedPoints();
        }
    }

    /**
     * Implemented by tab fragments that want back presses. Returning true means the fragment
     * handled the press and the activity does nothing more.
     */
    public interface BackPressHandler {
        boolean consumeBackPress();
    }

    /**
     * 点击返回按钮的时候，Fragment还没有销毁时
     */
    @Override
    public void onBackPressed() {
        // A video player that handles back first gets status bar style 0 back. Otherwise the
        // current fragment may handle the press. If it does not, the whole task moves to the
        // background, so back never finishes this activity.
        if (VideoPlayerStandard.backPress()) {
            getBottomBarController().applyStatusBarStyle(0);
        } else {
            Fragment fragment = null;
            // Guards the lookup so an empty or shorter list falls through to moving the task back.
            if (fragments.size() > 0 && getCurrentItemIndex() < fragments.size()) {
                fragment = fragments.get(getCurrentItemIndex());
            }
            if (fragment instanceof BackPressHandler) {
                BackPressHandler handler = (BackPressHandler) fragment;
                if (!handler.consumeBackPress()) {
                    moveTaskToBack(true);
                }
            } else {
                moveTaskToBack(true);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "HomeActivity onNewIntent " + intent.getAction());
        }
        if (intent != null) {
            // The "otherLogin" action is only handled. Any other intent can also switch tabs and
            // is forwarded to every fragment.
            if ("otherLogin".equals(intent
                    .getAction())) {
                handleIntent(intent);
            } else {
                handleIntent(intent);
                int position = intent.getIntExtra("homeIndex", -1);
                // Only positive indexes switch tabs. The default -1 and index 0 both keep the
                // current tab. For example, homeIndex 2 selects the third page.
                if (position > 0) {
                    setCurrentTab(position);
                }
                int size = fragments.size();
                // Every page must be a BaseFragment for this forwarding to work.
                for (int i = 0; i < size; i++) {
                    ((BaseFragment) fragments.get(i)).onNewIntent(intent);
                }
                AppLogger.debug("HomeActivity", "onNewIntent");

            }
        }
    }


    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode,
                                          Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        // Activity results go only to the page currently shown in the pager.
        int currentIndex = getCurrentItemIndex();
        BaseFragment fragment = (BaseFragment) fragments
                .get(currentIndex);
        fragment.handleOnActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onPause() {
        // Videos are released and the marquee paused before the base pause runs.
        VideoPlayerStandard.releaseAllVideos();
        marqueeView.pause(false);
        super.onPause();
    }

    /**
     * Empty without calling super, so the base class's trace start does not run for this screen.
     */
    @Override
    protected void startTrace() {
    }

    /**
     * Empty without calling super, so the base class's trace pause does not run for this screen.
     */
    @Override
    protected void pauseTrace() {
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Action 2 clears cached values and saves the account and config through the background
        // executor after the base stop.
        runInBackground(new HomeLifecycleTask(2, -1, this));
    }

    /**
     * Ends analytics, detaches the event and send proxies, then shuts down app services and the
     * screenshot observer before the base destroy. The analytics call is wrapped so a failure
     * there cannot stop the rest of the cleanup.
     */
    @Override
    protected void onDestroy() {
        try {
            MobclickAgent.onPause(this);
        } catch (Throwable e) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(StatisticsUtil.TAG, e);
            }
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        sendPostProxy.onDestroy();
        AppContext.getInstance().quit();
        UploadedImageUrlCache.save();
        ScreenshotManager.release(screenshotHelper, AppContext.getInstance());
        ProcessCleaner.clean();
        super.onDestroy();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void refreshTabBar() {
        getBottomBarController().showBar();
    }

    public void hideTabBar() {
        getBottomBarController().hideBar();
    }

    /**
     * Uses the same AppContext executor as the lifecycle and init tasks.
     */
    public void runInBackground(Runnable runnable) {
        AppContext.getInstance().executeTask(runnable);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "HomeActivity onSaveInstanceState");
        }
        // Saves the pager position that onCreate reads back into pendingTabIndex.
        outState.putInt("currentItem", viewPager.getCurrentItem());
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "onAttachFragment " + fragment);
        }
        // Fragments attached by the FragmentManager, such as restored ones, are appended until the
        // list holds the configured tab count.
        if (fragments.size() != AppConfigManager.getInstance().getTabCount()) {
            fragments.add(fragment);
        }
    }

    /**
     * 当页面滑动时底部的文字和图片变换
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // The pager reports a fraction from 0 to 1 between position and the next page, and the tab
        // bar blends their colors by it. For example, position 1 with offset 0.3 means the view is
        // 30% of the way to tab 2.
        getBottomBarController().setTabAlpha(position, positionOffset);
    }

    /**
     * 当页面停住不动时选中tab
     */
    @Override
    public void onPageSelected(int position) {
        // Any playing video stops on a page change. The fragment refresh is posted so it runs
        // after the pager settles on the new page.
        VideoPlayerStandard.releaseAllVideos();
        getBottomBarController().selectTab(position);
        BaseFragment baseFragment = getFragmentAt(position);
        viewPager.post(new HomeFragmentRefreshTask(this, baseFragment));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "currentIndex = " + getCurrentItemIndex() + " state = " + state);
        }
        // Passes the pager's scroll state to the current page: 0 for idle, 1 for dragging, 2 for
        // settling.
        BaseFragment fragment = (BaseFragment) fragments.get(getCurrentItemIndex());
        fragment.onPageScrollStateChanged(state);
    }

    public int getCurrentItemIndex() {
        return viewPager.getCurrentItem();
    }

    /**
     * An index past the end is clamped to the last page, and the tab controller is told. For
     * example, index 5 with 4 pages returns page 3.
     */
    public BaseFragment getFragmentAt(int index) {
        if (index >= fragments.size()) {
            index = fragments.size() - 1;
            bottomBarController.setCurrentIndex(index);
        }
        return (BaseFragment) fragments.get(index);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers also reach the pager.
     */
    public List<Fragment> getFragments2() {
        return fragments;
    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void handleBackground() {
        super.handleBackground();
        try {
            // When the background manager's start count is 0, analytics pages end for every tab
            // title and every fragment, and all red points are saved. Any error is only logged.
            if (BackgroundAndForegroundManager.getInstance().getStartCount() == 0) {
                for (int i = 0; i < pageNames.size(); i++) {
                    MobclickAgent.onPageEnd(pageNames.get(i));
                }
                int size = fragments.size();
                for (int i = 0; i < size; i++) {
                    ((BaseFragment) fragments.get(i)).pageEnd();
                }
                com.lzy.okgo.OkGo.getInstance();
                RedPoint.saveAllRedPoints();
            }
        } catch (Throwable e) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(StatisticsUtil.TAG, e);
            }
        }
    }

    @Override
    protected void handleForeground() {
        // The flag config is fetched again on each return to the foreground, before the base
        // handling runs.
        if (BackgroundAndForegroundManager.getInstance().isForgeground()) {
            ApiRequests.fetchFlagConfig(this);
        }
        super.handleForeground();
        try {
            // On the first start, analytics resumes the current tab's page and calls pageStart on
            // every fragment.
            if (1 == BackgroundAndForegroundManager.getInstance().getStartCount()) {
                MobclickAgent.onPageStart(pageNames.get(getCurrentItemIndex()));
                int size = fragments.size();
                for (int i = 0; i < size; i++) {
                    ((BaseFragment) fragments.get(i)).pageStart();
                }
            }
        } catch (Throwable e) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug(StatisticsUtil.TAG, e);
            }
        }
    }

    @Override
    public String getAnalyticsTitle() {
        return AppInfoUtil.getString2(R.string.home_page);
    }

    /**
     * Matches by exact runtime class identity, so a subclass of the given class does not match.
     * Returns the first match or null.
     */
    public <T> Fragment findFragmentByClass(T clazz) {
        int length = fragments.size();
        for (int i = 0; i < length; i++) {
            Fragment fragment = fragments.get(i);
            if (fragment.getClass() == clazz) {
                return fragment;
            }
        }
        return null;
    }

    public void handleIntent(Intent intent) {
        // After any handled intent, later resumes reconnect the socket.
        getPushHelper().handleStartAction(this, intent);
        needsReconnect = true;
    }

    public static void startFromPush(Context context, Intent input, PushNews push) {
        // Each static entry point from here down forwards its arguments unchanged to one
        // HomeIntentHandler static method and adds no logic.
        HomeIntentHandler.startFromPush(context, input, push);
    }

    public static void startWithIntent(Context context, Intent input, boolean shouldClear) {
        HomeIntentHandler.startSplashOrHome(context, input, shouldClear);
    }

    public static void startWithOption(Context context, Intent input, boolean shouldClear) {
        HomeIntentHandler.startYouxinUrl(context, input, shouldClear);
    }

    public static void startHome(Context context) {
        HomeIntentHandler.startSessionPage(context);
    }

    public static void startHomeAtTab(Context context, int tabIndex) {
        HomeIntentHandler.startHomeWithGame(context, tabIndex);
    }

    public static void startHomeWithFlag(Context context, Intent input, boolean shouldClear) {
        HomeIntentHandler.startYouxinDefault(context, input, shouldClear);
    }

    public static void startHomeWithRoute(Context context, String routes) {
        HomeIntentHandler.startThirdShare(context, routes);
    }

    @Override
    public void onNetConnected(NetworkType connectType) {
        super.onNetConnected(connectType);
        // On a 2G, 3G or 4G connection, a video that is playing or buffering is released and its
        // player is shown as paused. Other network types leave playback alone.
        switch (connectType) {

            case NETWORK_4G:
            case NETWORK_3G:
            case NETWORK_2G:
                boolean isPlaying = (VideoPlayerManager.getCurrentPlayer() != null
                        && (VideoPlayerManager.getCurrentPlayer().currentState == VideoPlayerStandard.CURRENT_STATE_PLAYING
                        || VideoPlayerManager.getCurrentPlayer().currentState == VideoPlayerStandard.CURRENT_STATE_PLAYING_BUFFERING_START));
                if (isPlaying) {
                    try {
                        // A failed release is only printed, and the player is still marked as
                        // paused.
                        VideoPlayerManager.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    VideoPlayerManager.getCurrentPlayer().setState(VideoPlayerStandard.CURRENT_STATE_PAUSE);
                    VideoPlayerManager.getCurrentPlayer().refreshStateUi();
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountStateHolder eblogin) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(getClassSimpleName(), "onEventMainThread ebLoginState state = " + eblogin.getState().name() + " isShowSignDialog = " + signDialogShown);
        }
        Account.State state = eblogin.getState();
        // An invalid token or a connection still in progress shows nothing. Every other state goes
        // straight to the setting guide handler with a fresh factory.
        if (state == Account.State.TOKEN_INVALID
                || state == Account.State.CONNECTING) {
            return;
        }
        //自动弹框
        SettingFactory settingFactory = SettingFactory.create();
        onEventMainThread(settingFactory);
        signDialogShown = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingFactory settingFactory) {
        // Shows the guide at most once per instance, and only when the activity has an intent and
        // the event is not null.
        if (fromPageHandled ||
                getIntent() == null ||
                settingFactory == null) {
            return;
        }

        int fromPage = getIntent().getIntExtra("fromPage", 0);
        // A "fromPage" extra of 1 opens the from-page guide. Any other value, including a missing
        // one (0), opens the default guide.
        if (fromPage == 1) {
            SettingNavigator.showSettingGuideFromPage(this);
        } else {
            SettingNavigator.showSettingGuide(this);
        }
        fromPageHandled = true;
    }

    public boolean isVideoTabSelected() {
        // True only when the current page exists and is the first layer video fragment.
        if (fragments.size() > viewPager.getCurrentItem()) {
            if (fragments.get(viewPager.getCurrentItem()) instanceof FirstLayerVideoFragment) {
                return true;
            }
        }
        return false;
    }

    /**
     * 刷新tab
     */
    public void refreshTabs(int gid) {
        // Replaces config's current tab items with those for the given game id and rebuilds the
        // tab bar. The first call builds the pages. Later calls keep the fragment of each tab
        // whose type already existed, create fragments for new types and drop items whose fragment
        // cannot be created.
        AppConfigManager.getInstance().updateCurrentMeItems(gid);
        List<AppDynamicConfig.HomeTabBarItem> tabBarItems = AppConfigManager.getInstance().getHomeTabItemsBy(gid);
        //保存原来的items ，方便比对
        List<AppDynamicConfig.HomeTabBarItem> oldBarItems = new ArrayList<>();
        // Takes a copy of the old items before clearing, because they are still needed to match
        // fragments after config's list is replaced.
        oldBarItems.addAll(AppConfigManager.getInstance().getCurrentTabBarItems());
        AppConfigManager.getInstance().getCurrentTabBarItems().clear();
        AppConfigManager.getInstance().getCurrentTabBarItems().addAll(tabBarItems);
        //创建 TabView
        if (tabBarView == null) {
            // When the layout has no tab bar yet, config creates one and it is added to the bottom
            // layout.
            tabBarView = AppConfigManager.getInstance().createMainTabBarView(this);
            ((ViewGroup) bottomLayout).addView(tabBarView);
        } else {
            AppConfigManager.getInstance().setupMainTabBarView(this, tabBarView);
        }
        tabBarView.setMainTabBarListener(this);
        if (tabAdapter == null) {
            //初始化 fragment
            initFragments();
        } else {
            List<Fragment> currentFragList = fragments;
            List<Fragment> fragmentList = new ArrayList<>(5);
            int i = 0;
            while (i < tabBarItems.size()) {
                AppDynamicConfig.HomeTabBarItem tabBarItem = tabBarItems.get(i);
                //判断 tabBarItem是新创建的还是 之前已经存在的
                int position;
                // Finds the first old item of the same type. Its index is also that tab's index in
                // `fragments`, because both were built in the same order.
                for (position = 0; position < oldBarItems.size(); position++) {
                    if (TextUtils.equals(tabBarItem.getType(), oldBarItems.get(position).getType())) {
                        break;
                    }
                }
                //新创建的
                if (position >= oldBarItems.size()) {
                    Fragment currentFrag = AppConfigManager.getInstance().createTabFragment(tabBarItem, tabBarItems);
                    if (currentFrag == null) {
                        // i is not advanced, because the next item has shifted into slot i.
                        tabBarItems.remove(i);
                    } else {
                        fragmentList.add(currentFrag);
                        i++;
                    }
                } else {
                    fragmentList.add(currentFragList.get(position));
                    i++;
                }
            }
            // The list is refilled in place, so the adapter, which holds this same list, sees the
            // new pages.
            fragments.clear();
            fragments.addAll(fragmentList);

            tabAdapter.setCount(fragments.size());
            //重新设置fragment
            tabAdapter.notifyDataSetChanged();
            viewPager.setOffscreenPageLimit(fragments.size());
            // After a rebuild the selection always returns to the first tab, on both the tab bar
            // and the pager.
            pendingTabIndex = 0;
            updateTabSelection();
            setCurrentTab(pendingTabIndex);
        }
    }


    @Override
    public BaseGame getGame() {
        return null;
    }

    /**
     * 初始化发布按钮
     */
    private void initSendView() {
        // Created once, and only when config has a timeline tab. It is pinned to the bottom of the
        // root view and starts hidden. handleOnClick passes it to the tab controller.
        if (AppConfigManager.getInstance().hasTimelineTab() && sendView == null) {
            sendView = new SendView(this);
            sendView.setId(R.id.sendview);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootView.addView(sendView, layoutParams);
            sendView.bindActivity(this);
            sendView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueFlagPair pair) {
        // Only events with code 0 apply. An enabled flag allows swiping between pages, and a
        // disabled one blocks it.
        if (pair != null && pair.getCode() == 0) {
            boolean show = pair.isEnabled();
            if (viewPager != null) {
                //控制是否可滑动
                viewPager.setNoScroll(!show);
            }
        }
    }

    /**
     * 更新最新的私信
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WhisperSessionList sessionList) {
        // When the "home" tab index is within the page list, that page computes its red point
        // value and the tab controller shows it on that tab.
        if (sessionList != null) {
            int homeIndex = AppConfigManager.getInstance().getTabIndex("home");
            if (homeIndex >= 0 && homeIndex < getFragments2().size()) {
                BaseFragment baseFragment = getFragmentAt(homeIndex);
                bottomBarController.updateRedPoint(homeIndex, baseFragment.handleRedPoint());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppAlertHolder holder) {
        AppAlert appAlert = holder.getAlert();
        // Only alerts of type "ShowMedalView" open the global dialog. A null alert or any other
        // type is ignored.
        if (appAlert == null || !"ShowMedalView".equals(appAlert.getType())) {
            return;
        }
        GlobalDialogActivity.launch(this, appAlert);
    }
}
