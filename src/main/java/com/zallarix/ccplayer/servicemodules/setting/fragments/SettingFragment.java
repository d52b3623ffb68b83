/*
 * Builds and drives the main settings list. Rows come from a string array whose indices double as
 * item ids, and some rows are dropped depending on account, platform and server. itemIds holds the
 * row count of each group. Taps route by id to sub-screens, an update check, cache clearing or a
 * preview page. The logout button leads through a dialog, LogoutClickListener and LogoutCallback
 * into doLogout. EventBus handlers, registered in bindData and unregistered in onDestroy, refresh
 * the account row, close the screen or hide the progress dialog.
 */
package com.zallarix.ccplayer.servicemodules.setting.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.AppUpdateManager;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginControlActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.AccountChangeEvent;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogout;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.activities.SettingAdapter.SettingItem;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.me.fragments.BaseSettingFragment;
import com.zallarix.ccplayer.servicemodules.me.models.UpdateModel;
import com.zallarix.ccplayer.servicemodules.session.events.EmptyPayload;
import com.zallarix.ccplayer.servicemodules.setting.models.IntValue;
import com.zallarix.ccplayer.servicemodules.setting.activities.GLSettingMsgNotifyActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingAboutActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingChatActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingMsgNotifyActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingPrivacyActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingSafeActivity;
import com.zallarix.ccplayer.servicemodules.setting.activities.SettingUpdateActivity;
import com.zallarix.ccplayer.socket.protocol.LogoutProtocol;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends BaseSettingFragment {

    /**
     * Starts at -1 so that the first nextId() returns 0. It must stay declared above the ITEM_
     * constants, because static fields are initialised in textual order.
     */
    private static int sIdCounter = -1;

    /**
     * Ids follow declaration order: SAFE 0, MSG_NOTIFY 1, PRIVACY 2, CHAT 3, SWITCH 4, UPDATE 5,
     * FEATURES 6, ABOUT 7, CLEAR_CACHE 8. Each id is also the index of its row name in the names
     * array, so inserting or moving a constant shifts every row after it.
     */
    private static final int ITEM_SAFE = nextId();

    private static final int ITEM_MSG_NOTIFY = nextId();

    private static final int ITEM_PRIVACY = nextId();

    private static final int ITEM_CHAT = nextId();

    private static final int ITEM_SWITCH = nextId();

    private static final int ITEM_UPDATE = nextId();
    private static final int ITEM_FEATURES = nextId();

    private static final int ITEM_ABOUT = nextId();

    private static final int ITEM_CLEAR_CACHE = nextId();

    /**
     * These directories are sized and then emptied by ClearCacheRunnable on its background thread.
     */
    String[] cacheDirs = new String[]{StoragePaths.getMediaDir(), AppCache.getUserCacheDir()};

    private static int nextId() {
        return ++sIdCounter;
    }

    private Button logoutButton;

    /**
     * Null when AppUpdateManager holds no model. showUpdate dereferences it without a check; its
     * only caller checks for null first.
     */
    private UpdateModel updateModel;

    /**
     * Filled by buildItems, or lazily by refreshLoginItem, because fillAccountItem reads element
     * 0.
     */
    private String[] settingNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    protected int getLayoutId() {
        return R.layout.fragment_new_setting;
    }

    @Override
    protected void findView(View view) {
        super.findView(view);
        mTitleBar.setViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
        logoutButton = (Button)view.findViewById(R.id.logout_btn);
    }

    @Override
    protected void bindData() {
        loadUpdateModel();
        super.bindData();

        setTitleBarTitle(AppConfigManager.getInstance().getFragmentTitle(this));
        // Visitors see the login-or-register label. refreshLoginItem later switches it to logout.
        if(AppContext.getInstance().getAccount().isVisitor()) {
            logoutButton.setText(getString2(R.string.login_or_register));
        }
        // onDestroy unregisters only when registered, so a fragment that never reached this point
        // does not fail on destroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void handleLeftButtonClicked() {
        super.handleLeftButtonClicked();
        if(getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected void buildItems() {
        Account account = AppContext.getInstance().getAccount();
        settingNames = getSettingNames();
        int length = settingNames.length;
        // Example: a visitor with sockets off, on an unsupported platform and the test server,
        // loses rows 0 (SAFE) and 3 (CHAT), while row 6 (FEATURES) stays. Skipped rows leave no
        // gap in items, but viewType still keeps the original index.
        for(int i = 0 ; i < length ; i++) {
            if(i == ITEM_SAFE && account.isVisitor()) {
                continue;
            }
            if (i == ITEM_CHAT && !AppConfigManager.getInstance().isSocketEnabled()) {
                continue;
            }

            if(i == ITEM_PRIVACY && AppConstants.isSupportedPlatform()) {
                continue;
            }
            if(i == ITEM_FEATURES && !AppConstants.isTestServer()) {
                continue;
            }
            SettingItem item = new SettingItem();
            // The SAFE row takes its texts from the account's bind state. Every other row shows
            // its array name with no left icon (-1).
            if(i == ITEM_SAFE) {
                fillAccountItem(item);
            }else {
                item.leftImageRes = -1;
                item.leftText = settingNames[i];
            }

            // The update and clear-cache rows show no arrow (-1); every other row shows the right
            // arrow.
            if(i == ITEM_UPDATE || i == ITEM_CLEAR_CACHE) {
                item.rightImageRes = -1;
            }else {
                item.rightImageRes = R.drawable.arrow_right;
            }

            if (i == ITEM_UPDATE) {
                // The new-version label needs a newer version and also a non-empty title or
                // description. Otherwise the row shows the version text built from app_ver_name.
                if (updateModel != null && updateModel.hasNewVersion() && (!TextUtils.isEmpty(updateModel.title) || !TextUtils.isEmpty(updateModel.desc))) {
                    item.rightLeftText = getString2(R.string.new_version);
                    item.rightText = "有新版本可用";
                } else {
                    item.rightLeftText = "";
                    item.rightText =  "版本号 "+getString2(R.string.app_ver_name);
                }
            }else if(i == ITEM_FEATURES) {
                item.rightText = "更新预告";
            }

            item.defaultValue = 0;
            // viewType records the array index; refreshLoginItem and handleTabClicked find rows by
            // it.
            item.viewType = i;

            if(i == ITEM_SWITCH) {
                item.hasSwitch = true;
            }
            items.add(item);
        }
    }

    /**
     * 每个tab中的设置项不同,子类覆盖
     */
    protected String[] getSettingNames() {
        // The test server uses R.array.settings and any other server uses R.array.comic_settings.
        // buildItems indexes both by the ITEM_ ids.
        return AppConstants.isTestServer() ?  getResources().getStringArray(R.array.settings):getResources().getStringArray(R.array.comic_settings);
    }

    private void fillAccountItem(SettingItem item) {
        final Account account = AppContext.getInstance().getAccount();
        // Index 0 is ITEM_SAFE, so this is the account row's own name.
        item.leftText = settingNames[0];
        item.leftImageRes = -1;
        item.rightImageRes = R.drawable.arrow_right;
        // A bound account shows an empty right text. An unbound one shows the fixed hint in the
        // hint colour.
        if(account.isBind()) {
            item.rightText = "";
            item.rightTextColor = R.color.tabbar_textcolor_unselect;
        }else {
            item.rightText = "未绑定";
            item.rightTextColor = R.color.setting_hint_color;
        }
    }

    @Override
    protected void buildHeader() {
        Account account = AppContext.getInstance().getAccount();
        // Holds three group counts. Example: on an unsupported platform using the test server with
        // sockets on, a signed-in user gets {5, 3, 1} and a visitor {4, 3, 1]. The visitor's group
        // is one shorter, matching the account row that buildItems drops for visitors.
        itemIds = new Integer[3];
        // On a supported platform only visitor state matters: a visitor gets {2, 2, 1}, anyone
        // else {3, 2, 1}.
        if(AppConstants.isSupportedPlatform()) {
            if(account.isVisitor()) {
                itemIds[0] = 2;
                itemIds[1] = 2;
                itemIds[2] = 1;
            }else {
                itemIds[0] = 3;
                itemIds[1] = 2;
                itemIds[2] = 1;
            }
        }else {
            if(account.isVisitor()) {
                if(AppConstants.isTestServer()) {
                    if(AppConfigManager.getInstance().isSocketEnabled()) {
                        itemIds[0] = 4;
                    }else {
                        itemIds[0] = 3;
                    }
                }else {
                    itemIds[0] = 3;
                }
            }else {
                if (AppConstants.isTestServer()) {
                    if(AppConfigManager.getInstance().isSocketEnabled()) {
                        itemIds[0] = 5;
                    }else {
                        itemIds[0] = 4;
                    }
                }else {
                    itemIds[0] = 4;
                }
            }
            if(AppConstants.isTestServer()){
                itemIds[1] = 3;
            }else {
                itemIds[1] = 2;
            }
            itemIds[2] = 1;
        }
    }

    @Override
    protected void onItemClick(int position) {
        super.onItemClick(position);
        if(getActivity() != null) {
            // Branches on the ITEM_ ids; nothing happens while no activity is attached.
            if(position == ITEM_SAFE) {
                SettingSafeActivity.start(getActivity());
            }else if(position == ITEM_MSG_NOTIFY) {
                // The test server opens SettingMsgNotifyActivity, and any other server opens
                // GLSettingMsgNotifyActivity.
                startActivity(new Intent(getActivity(), AppConstants.isTestServer() ? SettingMsgNotifyActivity.class : GLSettingMsgNotifyActivity.class));
            }else if(position == ITEM_PRIVACY){
                SettingPrivacyActivity.start(getActivity());
            } else if (position == ITEM_CHAT) {
                SettingChatActivity.startChatSettings(getActivity());
            }else if (position == ITEM_UPDATE) {
                // A known new version opens the update screen directly. Otherwise a progress
                // dialog is shown and a fresh check runs through UpdateCheckCallback.
                if (updateModel != null && updateModel.hasNewVersion()) {
                    showUpdate();
                } else {
                    showProcessingDialog(AppInfoUtil.getString2(R.string.hint_check_update));
                    checkUpdate();
                }
            }else if(position == ITEM_ABOUT) {
                startActivity(new Intent(getActivity(), SettingAboutActivity.class));
            } else if(position == ITEM_CLEAR_CACHE) {
                clearCache();
            } else if(position == ITEM_FEATURES) {
                WebActivity.open(getActivity() , ApiUrls.getPreviewUrl() , getString2(R.string.new_features));
            }

        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        logoutButton.setOnClickListener(this);
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        if(v.getId() == R.id.logout_btn) {
            confirmLogout();
        }
    }

    private void confirmLogout() {
        if(getActivity() != null) {
            // When requireLogin returns true, this returns without showing the logout dialog.
            if(LoginControlActivity.requireLogin(getActivity())) {
                return;
            }
            showCommonDialog(AppInfoUtil.getString2(R.string.hint_logout),
                    AppInfoUtil.getString2(R.string.exit),
                    new LogoutClickListener(this) );

        }
    }

    /**
     * Shorthand for doLogout with source type 0.
     */
    public static void logout(boolean onlyLocal) {
        doLogout(onlyLocal , 0);
    }

    /**
     * 退出登录
     */
    public static void doLogout(boolean onlyLocal , int mFromType) {
        // With sockets, a local-only logout runs LogoutRunnable through executeTask, and a full
        // logout only sends LogoutProtocol with the uid. Without sockets, the reset runs inline on
        // the calling thread. That path skips the socket close, the logout-fail uid and the
        // red-point cleanup that LogoutRunnable performs.
        if (AppConfigManager.getInstance().isSocketEnabled()){
            if (onlyLocal) {
                AppContext.getInstance().executeTask(new LogoutRunnable());
            } else {
                LogoutProtocol.getInstance().send(AppContext.getInstance().getAccount().getUid() , true);

            }
        } else {
            DbManager.closeDb();
            CommonDataManager.getInstance().clearAll();
            Account account = AppContext.getInstance().getAccount();
            account.initNum();
            account.setState(Account.State.OFFLINE);
            account.clean();
            Account.saveAccount(account);
            EventBus.getDefault().post(EBLogout.of(false));
        }
    }

    /**
     * 清理缓存
     */
    private void clearCache() {
        // Friend and group versions are set to 0 as soon as the row is tapped, before the dialog
        // is answered.
        AppSettings.setFriendVersion(0);
        AppSettings.setGroupVersion(0);
        // If the dialog cannot be shown, the error is logged when logging is on and the user sees
        // a failure toast.
        try {
            showCommonDialog(AppInfoUtil.getString2(R.string.ask_clear_cache),
                    AppInfoUtil.getString2(R.string.clear_up),
                    new ClearCacheClickListener(this));
        }catch(Exception e) {
            if(AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(getClassSimpleName(), e);
            }
            ToastUtil.show("缓存清除失败");
        }
    }

    /**
     * 检查app的版本更新
     */
    private void checkUpdate() {
        ApiRequests.checkAppUpdate(this , new UpdateCheckCallback(this));
    }

    /**
     * Re-reads the shared update model; bindData calls it, and so does each tab click.
     */
    final void loadUpdateModel(){
        updateModel = AppUpdateManager.getInstance().getMUpdateModel();
    }

    final void showUpdate() {
        // A model with neither a title nor a description gets a toast instead of the update
        // screen.
        if (TextUtils.isEmpty(updateModel.title) && TextUtils.isEmpty(updateModel.desc)) {
            ToastUtil.showMessage(getString2(R.string.not_check_new_version));
        } else {
            if(getActivity() != null) {
                SettingUpdateActivity.showUpdate(getActivity(), updateModel);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyPayload payload) {
        refreshLoginItem();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogin event) {
        refreshLoginItem();
        // A login of type TYPE_CLEAR_CACHE goes on to the cache-clearing dialog after the row is
        // refreshed.
        if(event.getType() == EBLogin.TYPE_CLEAR_CACHE) {
            clearCache();
        }
    }

    private void refreshLoginItem() {
        SettingItem item = new SettingItem();
        if(settingNames == null){
            settingNames = getSettingNames();
        }
        fillAccountItem(item);
        // Replaces the account row when it is there (EBLogin comes twice); else adds it at the top,
        // and the first header count grows by one.
        if (!items.isEmpty() && items.get(0).viewType == ITEM_SAFE) {
            items.set(0, item);
        } else {
            items.add(0, item);
            // Example: counts {4, 3, 1} become {5, 3, 1} when the account row is inserted.
            itemIds[0] = itemIds[0] + 1;
        }
        // After any login the button reads logout, replacing the visitor label.
        logoutButton.setText(getString2(R.string.logout));
        refreshAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntValue pushId) {
        // Value 2 closes the hosting activity unless it is a HomeActivity.
        if(2 == pushId.value && getActivity() != null && !(getActivity() instanceof HomeActivity)) {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogout logoutType) {
        // After any logout this hides the progress dialog opened for logging out and reinitialises
        // AppCache.
        hideProcessingDialog();
        AppCache.init();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountChangeEvent event) {
        // A new mail or phone clears the right text of the first row, which is where the account
        // row's unbound hint sits when that row is present. Other keys are ignored.
        switch (event.getKey()) {
            case "mail":
            case "phone":
                items.get(0).rightText = "";
                refreshAdapter();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void startTrace() {
        // no tracing for this page
    }

    @Override
    protected void pauseTrace() {
        // no tracing for this page
    }

    @Override
    public RedPoint handleRedPoint() {
        // Sets display mode 1 when a new version exists. It also sets it when
        // AppSettings.isMeClicked() is false for a signed-in user who has neither phone nor mail.
        // Without a title bar the base red point is returned unchanged.
        RedPoint redPoint = super.handleRedPoint();
        if(mTitleBar != null) {
            UpdateModel updateModel = AppUpdateManager.getInstance().getMUpdateModel();
            Account account = AppContext.getInstance().getAccount();
            if((updateModel != null && updateModel.hasNewVersion()) ||
                    (!AppSettings.isMeClicked() && !account.isVisitor() && TextUtils.isEmpty(account.getPhone())&& TextUtils.isEmpty(account.getMail()))) {
                redPoint.setDisplayMode(1);
            }
        }
        return redPoint;
    }

    @Override
    public void handleTabClicked() {
        super.handleTabClicked();
        int length = items.size();
        // Finds the update row by the names-array index recorded in its view type.
        for (int i = 0; i < length; i++) {
            if (items.get(i).viewType != ITEM_UPDATE) {
                continue;
            }
            // The model is reloaded on every tab click so that a result from an earlier check is
            // shown. Only the first update row is changed before the loop stops.
            loadUpdateModel();
            SettingItem item = items.get(i);
            if (updateModel != null && updateModel.hasNewVersion() && (!TextUtils.isEmpty(updateModel.title) || !TextUtils.isEmpty(updateModel.desc))) {
                item.rightLeftText = getString2(R.string.new_version);
                item.rightText =  "有新版本可用";
            } else {
                item.rightLeftText = "";
                item.rightText = "版本号 "+getString2(R.string.app_ver_name);
            }
            refreshAdapter();
            break;
        }

    }
}
