/*
 * Shows the signed-in account's profile header above an expandable, grouped list of configurable
 * entries, with a title bar holding settings and feedback buttons and a settings red point.
 * bindData loads the entries, registers the fragment on the default EventBus, builds a
 * DiscoveryManager and hands its group lists to the adapter, so later refreshAdapter calls only
 * re-run refreshData and redraw. Bus events on the main thread adjust cached counters, red points
 * and header fields. Several content events only raise needsRefresh, and onResume then reloads the
 * user from the server. onDestroy unregisters from the bus and releases the manager.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.AppUpdateManager;
import com.zallarix.ccplayer.base.TitleBarFragment;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBAddComment;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBArticleComment;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBCommentSuc;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelPost;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelReply;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelTComment;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBUpdateSendPostUI;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.config.AppDynamicConfig;
import com.zallarix.ccplayer.servicemodules.customuserinfoviews.CustomUserInfoView;
import com.zallarix.ccplayer.servicemodules.database.WhisperPosDao;
import com.zallarix.ccplayer.servicemodules.discovery.DiscoveryManager;
import com.zallarix.ccplayer.servicemodules.discovery.events.DiscoveryRefreshEvent;
import com.zallarix.ccplayer.servicemodules.home.eventbuses.EBCollect;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.AccountChangeEvent;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogout;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.login.models.VisitUser;
import com.zallarix.ccplayer.servicemodules.me.adapters.DiscoveryAdapter;
import com.zallarix.ccplayer.servicemodules.me.events.IntHolder;
import com.zallarix.ccplayer.servicemodules.me.models.ExchangeResult;
import com.zallarix.ccplayer.servicemodules.me.models.UpdateModel;
import com.zallarix.ccplayer.servicemodules.session.events.AccountStateHolder;
import com.zallarix.ccplayer.servicemodules.session.events.EmptyPayload;
import com.zallarix.ccplayer.servicemodules.session.events.IntPair;
import com.zallarix.ccplayer.servicemodules.session.events.IntTriple;
import com.zallarix.ccplayer.servicemodules.session.events.WhisperSessionList;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingFeedbackActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo.PersonalInfoNewActivity;
import com.zallarix.ccplayer.servicemodules.setting.models.IntValue;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.NewsCountEvent;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.TrendsEvent;
import com.zallarix.ccplayer.servicemodules.userbehavior.AnalyticsTask;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.AvatarPendantView;
import com.zallarix.widget.ProfileTabLayout;
import com.zallarix.widget.TitleBar;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends TitleBarFragment implements DiscoveryManager.DiscoveryCallback, ShareDialog.ShareCallback {
    DiscoveryAdapter adapter;
    protected View headerView;
    protected ProfileTabLayout tabLayout;
    /**
     * Captured from AppContext at construction and replaced by onVisitUserLoaded and the
     * EmptyPayload handler; other handlers read AppContext's account directly instead, so the two
     * references can differ in between.
     */
    protected Account account;
    protected List<AppDynamicConfig.DiscoveryItem> discoveryItems;
    DiscoveryManager discoveryManager;
    protected View rootView;
    protected View headLayout;
    protected AvatarPendantView avatarView;
    protected TextView nicknameView, accountView, signatureView, cityView, registerView;
    protected ImageView sexView;
    /**
     * Becomes true at the end of title bar setup in findView; the red point and title-text helpers
     * do nothing until then, so events that arrive before views exist are ignored instead of
     * touching mTitleBar.
     */
    private boolean titleBarReady;
    ExpandableListView listView;
    /**
     * The same list and map objects are passed to the adapter in bindData, so changes that
     * refreshData makes to them show up after notifyDataSetChanged without building a new adapter.
     */
    private ArrayList<String> groupNames;
    private ArrayMap<String, List<AppDynamicConfig.DiscoveryItem>> groupItems;
    // 是否展示返回按钮
    private boolean showBackView;
    /**
     * Raised by the post and comment events at the end of the class, checked in onResume, and
     * cleared only once onVisitUserLoaded has applied a result.
     */
    private boolean needsRefresh;
    /**
     * Read once from the red point manager in bindData; handleTabClicked checks it to decide
     * whether to record the first click.
     */
    private boolean meClicked;

    public MeFragment() {
        this.account = AppContext.getInstance().getAccount();
    }

    /**
     * The "showBackView" argument is read back in onCreate; a fragment built with the no-argument
     * constructor has no arguments and keeps showBackView false.
     */
    public static MeFragment newInstance(boolean showBackBtn) {
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        args.putBoolean("showBackView", showBackBtn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (null != args) {
            showBackView = args.getBoolean("showBackView");
        }
    }

    @Override
    protected ViewGroup createWrapperView() {
        return createLinearLayoutWrapperView();
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.main_view_me_new;
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        rootView = view;
        initViews(view);
        setupTitleBar();
    }

    /**
     * The header is inflated without a parent and added as a list header, so it scrolls with the
     * rows; every profile view is found inside the header, not in the fragment layout.
     */
    protected void initViews(View view) {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_head_me, null);
        tabLayout = headerView.findViewById(R.id.profile_table_layout);
        tabLayout.setItemBackgroundResource(R.drawable.session_item_press_bg);
        tabLayout.hideDivider();
        if (view.findViewById(R.id.list_view) != null) {
            listView = view.findViewById(R.id.list_view);
            listView.addHeaderView(headerView);
        }

        headLayout = headerView.findViewById(R.id.headRl);
        avatarView = headerView.findViewById(R.id.headIv);
        avatarView.setShowPendant(true);
        nicknameView = headerView.findViewById(R.id.remark_and_nickname_tv);
        sexView = headerView.findViewById(R.id.userSexIv);
        accountView = headerView.findViewById(R.id.user_account);
        cityView = headerView.findViewById(R.id.cityTv);
        signatureView = headerView.findViewById(R.id.personalAutographTv);
        registerView = headerView.findViewById(R.id.register_tv);

        // A 15dp spacer in the background colour closes the list; footer dividers are turned off
        // so no divider line is drawn above it.
        View footerView = new View(getContext());
        footerView.setBackgroundResource(R.color.bg_color);
        footerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dipToPx(15.0F)));
        listView.addFooterView(footerView);
        listView.setFooterDividersEnabled(false);
    }

    /**
     * Guards against calls from event handlers while the fragment is detached or before views are
     * created.
     */
    public void refresh() {
        if (isAdded() && listView != null) {
            refreshAdapter();
            updateSettingRedPoint();
        }
    }

    @Override
    protected void bindData() {
        // Discovery items must be loaded before super.bindData and before tabLayout.setData uses
        // them below.
        loadDiscoveryItems();
        // bindAccount inside refreshAccount needs the header views found in findView, which runs
        // before bindData.
        super.bindData();
        refreshAccount();

        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "EventBus.getDefault().register");
        }
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // bindData from failing.
        if (!EventBus.getDefault().isRegistered(this)) { //判断消息总线中是否已经订阅此活动
            EventBus.getDefault().register(this);
        }
        tabLayout.setData(discoveryItems, AppContext.getInstance().getAccount(), false);
        refreshTabLayout();
        discoveryManager = new DiscoveryManager(getActivity(), this, AppDynamicConfig.TYPE_ME);
        // refreshData must run before the group keys and items are taken, otherwise the adapter
        // would start from the manager's unfilled lists.
        discoveryManager.refreshData();
        groupNames = discoveryManager.getGroupKeys();
        groupItems = discoveryManager.getGroupItems();

        adapter = new DiscoveryAdapter(getActivity(), groupNames, groupItems);
        listView.setAdapter(adapter);
        meClicked = AppContext.getInstance().getRedPointManage().isMeClicked();

        refreshAdapter();
        // Posting queues MeRefreshRunnable on the UI thread so it runs after the list has been
        // laid out with its new adapter.
        listView.post(new MeRefreshRunnable(MeFragment.this));
    }

    /**
     * With a back button the fragment title goes in the centred title view; without one it is
     * shown as left text, which is made unclickable below so tapping the title does nothing.
     */
    private void setupTitleBar() {
        if (showBackView) {
            mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_THREE_PICS);
            mTitleBar.setTitle(AppConfigManager.getInstance().getFragmentTitle(this));
        } else {
            mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_TEXT, TitleBar.TitleBarViewType.RIGHT_THREE_PICS);
            mTitleBar.setLeftBtnTxt(AppConfigManager.getInstance().getFragmentTitle(this));
        }
        // Set before updateSettingRedPoint so that call is not skipped by its own titleBarReady
        // guard.
        titleBarReady = true;
        mTitleBar.setRightImage(R.drawable.top_icon_setup);
        mTitleBar.setRightImageView2Resource(R.drawable.top_icon_feedback);
        updateSettingRedPoint();
        // The title text starts hidden; only the scroll listener attached at the end of this
        // method can show it again through setTitleBarTextVisibility.
        setTitleBarTextVisibility(View.GONE);
        mTitleBar.hideBottomLine();
        mTitleBar.setLeftButtonClickListener(this);
        mTitleBar.setRightImageView2OnClickListener(this);
        mTitleBar.setRightImageView1OnClickListener(this);
        if (!showBackView) {
            mTitleBar.getLeftView().setClickable(false);
        }
        listView.setOnScrollListener(new MeScrollListener(this));
    }

    /**
     * Does nothing until bindData has created discoveryManager. Groups are expanded again after
     * every refresh so that groups added by refreshData also appear open.
     */
    private void refreshAdapter() {
        if (discoveryManager != null) {
            discoveryManager.refreshData();
            expandAllGroups();
            adapter.notifyDataSetChanged();
        }
    }

    private void expandAllGroups() {
        // Uses groupNames, the same list the adapter shows, so each index maps to one adapter
        // group.
        for (int i = 0; i < groupNames.size(); i++) {
            listView.expandGroup(i);
        }
    }

    /**
     * The third right image serves as the settings red point and is only changed while the
     * settings icon itself is visible.
     */
    protected void updateSettingRedPoint() {
        if (titleBarReady && mTitleBar.getRightImage().getVisibility() == View.VISIBLE) {
            if (Account.isNeedShowSettingRedPoint()) {
                mTitleBar.setRightImageView3Visible(View.VISIBLE);
            } else {
                mTitleBar.setRightImageView3Visible(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume may come before findView has built the title bar.
        if (mTitleBar != null) {
            updateSettingRedPoint();
        }
        // Content changed elsewhere while this screen was in the background, so the profile
        // counters are fetched again.
        if (needsRefresh) {
            loadVisitUser();
        }
    }

    public void loadVisitUser() {
        // Requests the account's own uid; onVisitUserLoaded copies a loaded VisitUser into the
        // account and clears needsRefresh.
        ApiRequests.getVisitUser(this, 0, account.getUid(), new VisitUserCallback(this));
    }

    @Override
    public void requestData() {
        loadVisitUser();
    }

    public void onVisitUserLoaded(VisitUser visitUser) {
        // The shared AppContext account is mutated by copyFrom, so other screens reading it also
        // see the new data, and the field is re-pointed to that same instance.
        account = AppContext.getInstance().getAccount();
        account.copyFrom(visitUser);
        refreshTabLayout();
        bindAccount(account);
        refreshAdapter();
        needsRefresh = false;
    }

    @Override
    protected void setListener() {
        super.setListener();

        // These three views send clicks to handleOnClick through the base class listener.
        registerView.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        avatarView.setOnClickListener(this);

        listView.setOnChildClickListener(new MeChildClickListener(MeFragment.this));
    }

    /**
     * 设置标题的文字visibility
     *
     * @param visibility
     */
    void setTitleBarTextVisibility(int visibility) {
        if (titleBarReady) {
            if (showBackView) {
                mTitleBar.getTitleTv().setVisibility(visibility);
            } else {
                mTitleBar.getLeftTv().setVisibility(visibility);
            }
        }
    }

    @Override
    public void handleRightButtonClicked() {
        SettingActivity.start(getActivity());
    }

    @Override
    public void handleRightImageView2Clicked() {
        super.handleRightImageView2Clicked();
        SettingFeedbackActivity.startByType(getActivity(), 0);
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        // Each branch proceeds only when requireLogin returns false; the avatar opens the user's
        // public detail page, and the header or register text opens the editable personal info
        // screen.
        if (v.getId() == R.id.headIv) {//点击头像以查看个人信息
            if (!LoginControlActivity.requireLogin(getActivity())) {
                VisitUserDetailActivity.start(getActivity(), account.getUid());
            }
        } else if (v.getId() == R.id.register_tv || v.getId() == R.id.headRl) {
            if (!LoginControlActivity.requireLogin(getActivity())) {
                PersonalInfoNewActivity.start(getActivity());
            }
        }
    }

    public void refreshAccount() {
        bindAccount(AppContext.getInstance().getAccount());
    }

    public void loadDiscoveryItems() {
        fetchDiscoveryConfig();
    }

    /**
     * Taken from the current config's Me tab items; bindData passes the result to
     * tabLayout.setData.
     */
    protected void fetchDiscoveryConfig() {
        discoveryItems = AppConfigManager.getInstance().getCurrentMeTabItems();
    }

    protected void refreshTabLayout() {
        // Counts always come from AppContext's account, not from the account field.
        tabLayout.updateCounts(AppContext.getInstance().getAccount());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyPayload request) {
        if (request != null) {
            // Re-points the field at the shared account before rebinding, so later counter edits
            // go to the same object.
            account = AppContext.getInstance().getAccount();
            refreshAccount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrendsEvent event) {
        if (event != null) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogin o) {
        // The immediate post rebuilds header, counts and list once the login has been handled, and
        // the runnable delayed by 1000 ms gets the login event itself.
        mTitleBar.post(new RefreshAllRunnable(MeFragment.this));
        tabLayout.postDelayed(new LoginEventRunnable(MeFragment.this, o), 1000);

        loadVisitUser();
        if (AppLogger.isDebugEnabled()) {
            // The unread count is read from the database here only to be logged next to the
            // account's own count when debug logging is on.
            int count = WhisperPosDao.getTotalUnread();
            AppLogger.debug(getClassSimpleName(), "EBLogin unread msg count = "
                    + AppContext.getInstance().getAccount().getUnReadMessageNum() + " database count = " + count);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCollect event) {
        if (event != null && account != null) {
            User.AccountNum accountNum = account.getAccountNum();
            // Adjusts the cached counter by one instead of refetching, for example 5 becomes 6 on
            // collect and 4 on uncollect, then saves it and redraws the tab counts.
            if (event.isCollected) {
                accountNum.setCollections(accountNum.getCollections() + 1);
            } else {
                accountNum.setCollections(accountNum.getCollections() - 1);
            }
            account.saveAccountNum();
            refreshTabLayout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntValue intValue) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", " onEventMainThread(EBByte ebByte) = " + intValue.value);
        }
        // Values 1 and 3 both show the settings red point; any other value leaves it as it is, and
        // this handler never hides it.
        if (intValue.value == 1) {
            setSettingRedPointVisible(true);
        } else if (intValue.value == 3) {
            setSettingRedPointVisible(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogout event) {
        if (event != null) {
            mTitleBar.post(new RefreshAllDelayedRunnable(MeFragment.this));
        }
    }

    /**
     * refresh already calls refreshAdapter when the fragment is attached, so in that case the list
     * is refreshed twice.
     */
    final void refreshAll() {
        refreshTabLayout();
        refreshAccount();
        refresh();
        refreshAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final AccountChangeEvent event) {
        Account account = AppContext.getInstance().getAccount();
        // Each key updates only the header part it names; photo, sex and pendant rebind the whole
        // header, and pendant also reloads the user.
        switch (event.getKey()) {
            case "photo":
                refreshAccount();
                break;
            case "nickname":
                bindNickname(account);
                break;
            case "province":
                bindLocation(this.account.getProvince(), account.getCity());
                break;
            case "sex":
                refreshAccount();
                break;
            case "manifesto":
                bindManifesto(account.getManifesto());
                break;
            case "wjacct":
                bindAccountNumber(account.getWjacct());
                break;
            case "phone":
                // A phone change hides the settings red point unless the update manager reports a
                // newer version, which keeps the point shown.
                UpdateModel updateModel = AppUpdateManager.getInstance().getMUpdateModel();
                boolean newVersion = updateModel != null && updateModel.hasNewVersion();
                if (!newVersion) {
                    setSettingRedPointVisible(false);
                }
                break;
            case "pendant":
                refreshAccount();
                loadVisitUser();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBArticleComment event) {
        // Only action 1 is handled; it lowers the article comment counter by one, saves it and
        // redraws the counts.
        switch (event.mAction) {
            case 1:
                User.AccountNum accountNum = account.getAccountNum();
                accountNum.setArtComment(accountNum.getArtComment() - 1);
                account.saveAccountNum();
                refreshTabLayout();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntHolder event) {
        // Only value 1 is handled; it clears the avatar URL on the cached account without
        // rebinding the avatar view.
        if (event.value == 1) {
            account.setAvatar("");
        }
    }

    public void setSettingRedPointVisible(boolean visible) {
        if (titleBarReady) {
            mTitleBar.setRightImageView3Visible(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * No threadMode is given, so EventBus delivers this on the thread that posted the event.
     */
    @Subscribe
    public void onEventMainThread(ExchangeResult event) {
        if (event != null) {
            refreshAccount();
            loadVisitUser();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The manager is created only in bindData, so it can be null if the fragment is destroyed
        // before data binding.
        if (discoveryManager != null) {
            discoveryManager.release();
        }
    }

    @Override
    public void onTypeClicked(String type) {
        if (adapter != null) {
            // Scans only the row views the list currently holds, which are the visible ones. The
            // red point view's tag carries its DiscoveryItem, and the first item with a matching
            // type is redrawn before the loop stops.
            for (int i = 0; i < listView.getChildCount(); i++) {
                View childView = listView.getChildAt(i);
                if (childView.getTag() != null) {
                    TextView redPointView = childView.findViewById(R.id.red_point_iv);
                    if (redPointView != null) {
                        Object o = redPointView.getTag();
                        AppDynamicConfig.DiscoveryItem item = null;
                        if (o != null) {
                            item = (AppDynamicConfig.DiscoveryItem) o;
                        }
                        if (item != null && TextUtils.equals(type, item.getType())) {
                            RedPoint.handleRedPointView(redPointView, item.getRedPoint());
                            break;
                        }
                    }
                }
            }
        }
    }

    public void updateRedPointsByAction(int action) {
        // groupItems stays null until bindData, so events that arrive earlier are dropped.
        if (groupItems == null) {
            return;
        }
        int size = groupItems.size();
        for (int i = 0; i < size; ++i) {
            List<AppDynamicConfig.DiscoveryItem> discoveryItems = groupItems.valueAt(i);
            for (int k = 0; k < discoveryItems.size(); ++k) {
                AppDynamicConfig.DiscoveryItem discoveryItem = discoveryItems.get(k);
                // For actions 0 to 3 the "session" item shows the total count in mode 2. For
                // example, a total of 3 gives count 3 and mode 2; a total of 0 with a count of 2
                // under key 2 gives mode 1; if both are 0 it gives mode 0.
                if (action == 0 || action == 1 || action == 2 || action == 3) {
                    if (TextUtils.equals(discoveryItems.get(k).getType(), "session")) {
                        RedPoint redPoint = discoveryItem.getRedPoint();
                        int redPointCount = RedPoint.getAllRedPointCount();
                        redPoint.setRedPointCount(redPointCount);
                        if (redPointCount > 0) {
                            redPoint.setDisplayMode(2);
                        } else if (RedPoint.getRedPointCount(2) > 0) {
                            redPoint.setDisplayMode(1);
                        } else {
                            redPoint.setDisplayMode(0);
                        }
                        adapter.notifyDataSetChanged();
                        // break leaves only the item loop of this group; the outer loop still
                        // visits the remaining groups.
                        break;
                    }
                }
                // The "fans" item takes the count stored under key 4 and always uses mode 2.
                if (action == 4) {
                    if (TextUtils.equals(discoveryItems.get(k).getType(), "fans")) {
                        RedPoint redPoint = discoveryItem.getRedPoint();
                        redPoint.setRedPointCount(RedPoint.getRedPointCount(4));
                        redPoint.setDisplayMode(2);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                // Unlike the other branches this one has no break, so every "timeline" item in the
                // group is updated, each with the count stored under key 5 and mode 1.
                if (action == 5) {
                    if (TextUtils.equals(discoveryItems.get(k).getType(), "timeline")) {
                        RedPoint redPoint = discoveryItem.getRedPoint();
                        redPoint.setRedPointCount(RedPoint.getRedPointCount(5));
                        redPoint.setDisplayMode(1);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WhisperSessionList sessionList) {
        if (sessionList != null) {
            // A new session list only affects the "session" item, so action 0 is used.
            updateRedPointsByAction(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair intPair) {
        if (intPair != null) {
            // The second value of the pair is passed on as the action code for
            // updateRedPointsByAction.
            updateRedPointsByAction(intPair.getSecond());
        }
    }

    /**
     * 如果外类需处理当前RedPoint显示状态的话，可以覆盖该方法。
     */
    @Override
    public RedPoint handleRedPoint() {
        // The base class red point is replaced by the manager's one once bindData has created the
        // manager.
        RedPoint redPoint = super.handleRedPoint();
        if (discoveryManager != null) {
            redPoint = discoveryManager.getRedPoint();
        }
        // A positive count, for example 4, gives mode 2 with count 4. Otherwise the account flag
        // or a count stored under key 5 gives a single point in mode 1, and if neither applies the
        // red point is returned unchanged.
        int count = RedPoint.getMeRedPointCount();
        if (count > 0) {
            redPoint.setDisplayMode(2);
            redPoint.setRedPointCount(count);
        } else if (Account.isNeedShowMeRedPoint() || RedPoint.getRedPointCount(5) > 0) {
            redPoint.setRedPointCount(1);
            redPoint.setDisplayMode(1);
        }
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(getClassSimpleName(), "red point count = " + count);
        }
        return redPoint;
    }

    @Override
    public boolean hasItem(String type) {
        // False before bindData, when there is no manager yet.
        return discoveryManager != null && discoveryManager.containsItem(type);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsCountEvent event) {
        // Stores the count under key 5, which handleRedPoint and the "timeline" branch of
        // updateRedPointsByAction read, then redraws the list.
        RedPoint.updateRedPoint(5, event.count);
        refreshAdapter();
    }

    @Override
    public void handleTabClicked() {
        super.handleTabClicked();
        refresh();
        // On the first click after bindData the clicked flag is saved in the red point manager and
        // MeClickedRunnable is handed to AppContext's task executor.
        if (!meClicked) {
            AppContext.getInstance().getRedPointManage().setMeClicked(true);
            AppContext.getInstance().executeTask(new MeClickedRunnable(MeFragment.this));
        }
        if (AnalyticsTask.canUploadTasks()) {
            AnalyticsTask.uploadTasks(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntTriple intTriple) {
        // The second value is the new unread total; the first is passed to
        // updateWhipserPosUnreadMsgCount together with 0, and the "session" red point is then
        // recomputed from the updated counts.
        int unRead = intTriple.getSecond();
        Account account = AppContext.getInstance().getAccount();
        account.setUnReadMessageNum(unRead);
        account.updateWhipserPosUnreadMsgCount(intTriple.getFirst(), 0);
        updateRedPointsByAction(0);
    }
    /*
     * 分享相关
     */

    @Override
    public ShareMsg getShareMsg(int shareType) {
        ShareMsg msg = new ShareMsg();
        // The icon is the current avatar; url, title and content come from ShareMsg's shared
        // third-party share settings, and action records which share type was picked.
        msg.icon = AppContext.getInstance().getAccount().getAvatar();
        msg.url = ShareMsg.getThirdShareUrl();
        msg.title = ShareMsg.getThirdShareTitle();
        msg.content = ShareMsg.getThirdShareDesc();
        msg.action = shareType;
        return msg;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DiscoveryRefreshEvent event) {
        if (event != null) refreshAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountStateHolder holder) {
        // Only a change to the ONLINE state refreshes the list; other states are ignored.
        if (holder.getState() == Account.State.ONLINE) refreshAdapter();
    }

    public void bindAccount(Account account) {
        if (account != null) {
            // Visitors get only the register prompt and avatar. Signed-in users get all four text
            // views shown first, but bindAccountNumber and bindLocation then hide their view again
            // when the value is empty.
            if (account.isVisitor()) {
                nicknameView.setVisibility(View.GONE);
                accountView.setVisibility(View.GONE);
                cityView.setVisibility(View.GONE);
                signatureView.setVisibility(View.GONE);
                registerView.setVisibility(View.VISIBLE);
            } else {
                nicknameView.setVisibility(View.VISIBLE);
                accountView.setVisibility(View.VISIBLE);
                cityView.setVisibility(View.VISIBLE);
                signatureView.setVisibility(View.VISIBLE);
                registerView.setVisibility(View.GONE);
                bindNickname(account);
                bindAccountNumber(account.getWjacct());
                bindLocation(account.getProvince(), account.getCity());
                bindManifesto(account.getManifesto());
            }
            // The avatar and pendant are set for visitors and users alike; the plus-V flag is
            // passed along for the avatar badge.
            avatarView.setAvatar(PicUrl.newPicUrl(account.getAvatar()), PicUrl.newPicUrl(account.getPendant()), true, account.getPlusV(), true);
        }
    }

    public void bindNickname(Account account) {
        String name = account.getNickname();
        CustomUserInfoView.applyTitleStyle(nicknameView, name, 0, 0, account.getPlusV(), 0);
        // The nickname is passed with the sex, so the sex icon is chosen from both values.
        CustomUserInfoView.applySexIcon(sexView, name, account.getSex());
    }

    public void bindAccountNumber(String wjacct) {
        if (!TextUtils.isEmpty(wjacct)) {
            accountView.setVisibility(View.VISIBLE);
            accountView.setText(wjacct);
        } else {
            accountView.setVisibility(View.GONE);
        }
    }

    public void bindLocation(String province, String city) {
        // The city alone decides visibility; with city "B" and province "A" the text is "AB", and
        // an empty city hides the view whatever the province is.
        if (!TextUtils.isEmpty(city)) {
            cityView.setVisibility(View.VISIBLE);
            String location = String.format("%s%s", province, city);
            cityView.setText(location);
        } else {
            cityView.setVisibility(View.GONE);
        }
    }

    public void bindManifesto(String manifesto) {
        if (!TextUtils.isEmpty(manifesto)) {
            signatureView.setText(manifesto);
        } else {
            // An empty or null manifesto shows the default text instead of leaving the line blank.
            signatureView.setText(AppInfoUtil.getString(R.string.default_manifesto));
        }
    }

    @Override
    protected void setStayView(View view) {
        stayView = view.findViewById(R.id.stay_view);
        if (stayView != null) {
            // On KitKat and older the status-bar spacer is hidden. On newer versions it is sized
            // to the status bar height and painted with the configured navigation colour.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                stayView.setVisibility(View.GONE);
            } else {
                int statusBarHeight = com.jaeger.library.StatusBarUtil.getStatusBarHeight(getActivity());
                ViewGroup.LayoutParams layoutParams = stayView.getLayoutParams();
                layoutParams.height = statusBarHeight;
                stayView.setLayoutParams(layoutParams);
                stayView.setVisibility(View.VISIBLE);
                stayView.setBackgroundColor(AppConfigManager.getInstance().getNavigationBgColor());
            }
        }
    }

    @Override
    public String getAnalyticsTitle() {
        // Uses the same configured title as the title bar, so analytics and the screen show one
        // name.
        return AppConfigManager.getInstance().getFragmentTitle(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBUpdateSendPostUI event) {
        if (event != null) {
            // Marks the profile data as stale; the reload waits until onResume instead of running
            // while another screen is in front.
            needsRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBCommentSuc event) {
        // Comment events mark the data stale only when isMyComment is nonzero, since only the
        // user's own comments change these counters.
        if (event != null && event.isMyComment != 0) {
            needsRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBDelTComment event) {
        if (event != null && event.isMyComment != 0) {
            needsRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBDelReply event) {
        if (event != null) {
            // Deleting a reply, adding a comment or deleting a post always marks the data stale,
            // with no ownership check.
            needsRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBAddComment event) {
        if (event != null) {
            needsRefresh = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBDelPost event) {
        if (event != null) {
            needsRefresh = true;
        }
    }
}
