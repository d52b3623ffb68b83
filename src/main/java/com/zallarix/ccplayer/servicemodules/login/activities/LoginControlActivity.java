package com.zallarix.ccplayer.servicemodules.login.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.ThirdPartyKeys;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.servicemodules.HomeActivity;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.login.fragments.LoginFragment;
import com.zallarix.ccplayer.servicemodules.login.fragments.LoginPanelFragment;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.greenrobot.eventbus.EventBus;

/**
 * The sign-in screen: page 0 is the panel (account, WeChat, QQ, visitor), page 1 the account
 * form. A successful sign-in posts EBLogin with the action that sent the user here, then goes on
 * to the home screen, to the page that was asked for, or back.
 */
public class LoginControlActivity extends BaseActivity {

    /**
     * Matched in handleOnActivityResult, where a RESULT_OK from registration counts as a sign-in.
     */
    private static final int REQUEST_REGISTER = 1;

    /**
     * 0 is the panel and 1 the account form. showPage reads it, and the listeners set it.
     */
    int currentPage = 0;
    LoginFragment loginFragment;
    private LoginPanelFragment panelFragment;

    /** The action of redirectIfVisitor, handed back in EBLogin. */
    private int action;
    private Intent actionIntent;
    /** Page opened after sign-in (requireLoginFor). */
    private String targetClass;
    /** Opened from the start or after sign-out: no account to go back to, so home follows. */
    private boolean toHome;
    private String homeData;
    private String thirdShareUrl;

    /**
     * Success and cancel only close the progress dialog; an error is shown as kind 4.
     */
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            hideProcessingDialog();
        }

        @Override
        public void onError(UiError error) {
            showLoginError(error.errorMessage, 4);
        }

        @Override
        public void onCancel() {
            hideProcessingDialog();
        }
    };

    /**
     * Opens sign-in from any context, e.g. after sign-out.
     */
    public static void openLogin(Context context) {
        Intent intent = new Intent(context, LoginControlActivity.class);
        // Read in bindData and passed to LoginPanelFragment as its visitor flag.
        intent.putExtra("visitor", true);
        // Always a new task, because context may be a service or the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * From the start screen: home follows sign-in, with pData handed on.
     */
    public static void openLoginWithUrl(Context context, String pData) {
        Intent intent = new Intent(context, LoginControlActivity.class);
        intent.putExtra("visitor", true);
        intent.putExtra("toHome", true);
        // Read back as homeData and handed to the home screen under the same key.
        intent.putExtra("qqOrWXUrl", pData);
        context.startActivity(intent);
    }

    /**
     * From the start screen opened by a share link: home opens that link after sign-in.
     */
    public static void openLoginFromThirdShare(Context context, String url) {
        Intent intent = new Intent(context, LoginControlActivity.class);
        intent.putExtra("visitor", true);
        intent.putExtra("toHome", true);
        intent.putExtra("thirdShareUrl", url);
        context.startActivity(intent);
    }

    private static boolean isSignedIn() {
        Account account = AppContext.getInstance().getAccount();
        // Signed in needs all three: a non-zero uid, a token, and an account that is not a
        // visitor.
        return account.getUid() != 0 && !TextUtils.isEmpty(account.getToken()) && !account.isVisitor();
    }

    /**
     * Returns true, and opens sign-in, when no user is signed in.
     */
    public static boolean requireLogin(Context context) {
        // No intent and action 0, so the EBLogin carries nothing to resume.
        return redirectIfVisitor(context, null, 0);
    }

    public static boolean needLogin(Context context) {
        return requireLogin(context);
    }

    /**
     * Returns true, and opens sign-in that opens target afterwards, when no user is signed in.
     */
    public static boolean requireLoginFor(Context context, Class<?> target) {
        if (isSignedIn()) {
            return false;
        }
        Intent intent = new Intent(context, LoginControlActivity.class);
        // Stored as a class name; onLoginSuccess opens it with setClassName in this app's package.
        intent.putExtra("target", target.getName());
        start(context, intent);
        return true;
    }

    /**
     * Returns true, and opens sign-in, when no user is signed in; EBLogin then carries action and
     * intent back to the screen that asked.
     */
    public static boolean redirectIfVisitor(Context context, Intent intent, int action) {
        if (isSignedIn()) {
            return false;
        }
        Intent login = new Intent(context, LoginControlActivity.class);
        login.putExtra("action", action);
        // intent may be null, as from requireLogin, and then actionIntent is read back as null.
        login.putExtra("actionIntent", intent);
        start(context, login);
        return true;
    }

    private static void start(Context context, Intent intent) {
        // From an activity, sign-in stays in the caller's task, so back returns there. Other
        // contexts need a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_control);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        action = intent.getIntExtra("action", 0);
        actionIntent = intent.getParcelableExtra("actionIntent");
        targetClass = intent.getStringExtra("target");
        toHome = intent.getBooleanExtra("toHome", false);
        homeData = intent.getStringExtra("qqOrWXUrl");
        thirdShareUrl = intent.getStringExtra("thirdShareUrl");
    }

    @Override
    protected void bindData() {
        super.bindData();
        AppConfigManager config = AppConfigManager.getInstance();
        // Argument order is WeChat enabled, visitor, then QQ enabled.
        panelFragment = LoginPanelFragment.newInstance(config.isWxLoginEnabled(),
                getIntent().getBooleanExtra("visitor", false), config.isQQLoginEnabled());
        panelFragment.setPanelListener(new LoginPanelListener(this));
        loginFragment = new LoginFragment();
        loginFragment.setLoginListener(new LoginFragmentListener(this));
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.fragment_layout, panelFragment);
        // Both fragments are added once and the form is hidden. showPage then only hides and shows
        // them, so typed input survives page switches.
        trans.add(R.id.fragment_layout, loginFragment);
        trans.hide(loginFragment);
        // Runs at once, so the fragments exist before showPage or a listener touches them.
        trans.commitNowAllowingStateLoss();
    }

    /**
     * Shows the page currentPage names.
     */
    final void showPage(boolean animate) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (currentPage == 1) {
            if (animate) {
                // The form slides in from the right, and going back to the panel slides the other
                // way.
                trans.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
            }
            trans.hide(panelFragment);
            trans.show(loginFragment);
        } else {
            if (animate) {
                trans.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
            }
            trans.hide(loginFragment);
            trans.show(panelFragment);
        }
        // Does not throw when state is already saved; the switch may then be lost.
        trans.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // On the form, back returns to the panel instead of leaving the screen.
        if (currentPage == 1) {
            loginFragment.hideKeyboard();
            currentPage = 0;
            showPage(true);
        } else {
            super.onBackPressed();
        }
    }

    final void openRegister() {
        // Its RESULT_OK arrives in handleOnActivityResult and is handled as a sign-in.
        RegisterActivity.startForResult(this, 1, REQUEST_REGISTER);
    }

    final void openLoginProblem() {
        startActivity(new Intent(this, LoginProblemActivity.class));
    }

    /**
     * Account sign-in, step one: the device code; AccountLoginCallback goes on with doLogin.
     */
    final void loginWithAccount(String username, String password, boolean autoLogin) {
        showProcessingDialog(AppInfoUtil.getString2(R.string.login_ing));
        ApiRequests.fetchDeviceId(this, 0, 3000L, new AccountLoginCallback(this, username, password, autoLogin));
    }

    final void doLogin(String deviceCode, String username, String password, boolean autoLogin) {
        ApiRequests.loginByAccount(this, AppConstants.LEVEL_TWO, deviceCode, username, password, autoLogin,
                new LoginResultCallback(this));
    }

    /**
     * Visitor sign-in: a device code, then DeviceCodeCallback signs in with it.
     */
    final void requestGuestLogin() {
        showProcessingDialog(AppInfoUtil.getString2(R.string.login_ing));
        ApiRequests.fetchDeviceId(this, 0, 3000L, new DeviceCodeCallback(this));
    }

    /**
     * WeChat sign-in needs the WeChat app; without it the user is told that it failed.
     */
    final void shareToWeChat() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, ThirdPartyKeys.getWeixinAppId(), true);
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(AppInfoUtil.getString2(R.string.weChat_login_fail));
        }
    }

    final void toggleQQLogin() {
        showProcessingDialog(AppInfoUtil.getString2(R.string.login_ing));
        // Success and failure come back through qqListener.
        Tencent.createInstance(ThirdPartyKeys.getQqAppId(), this).login(this, "all", qqListener);
    }

    /**
     * kind: 2 visitor, 3 account, 4 QQ sign-in.
     */
    final void showLoginError(String desc, int kind) {
        hideProcessingDialog();
        // kind is not used in choosing the text. An empty description shows the no-network tip.
        ToastUtil.show(TextUtils.isEmpty(desc) ? noNetWorkTips : desc);
    }

    /**
     * The account is already saved (the callbacks' convert step); like the start screen's sign-in
     * it becomes the current account, then the screens are told and the user goes on.
     */
    final void onLoginSuccess(Account account) {
        hideProcessingDialog();
        // The database is closed before the account switches, and AppCache.init() runs only after
        // the copy, so the cache starts under the new account.
        DbManager.closeDb();
        AppContext.getInstance().getAccount().copyFrom(account);
        AppCache.init();
        // Posted before this screen leaves, so the screen that asked receives action and intent.
        EventBus.getDefault().post(new EBLogin(action, actionIntent));
        if (toHome) {
            // A share link wins over homeData when both are set.
            if (thirdShareUrl != null) {
                HomeActivity.startHomeWithRoute(this, thirdShareUrl);
            } else {
                Intent intent = new Intent();
                intent.putExtra("qqOrWXUrl", homeData);
                HomeActivity.startFromPush(this, intent, null);
                return;
            }
        } else if (targetClass != null) {
            // Only when home does not follow; toHome takes precedence over targetClass.
            startActivity(new Intent().setClassName(this, targetClass));
        }
        finish();
    }

    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleOnActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_REGISTER && resultCode == RESULT_OK) {
            // The register flow has already set the shared account, so that account is passed on.
            onLoginSuccess(AppContext.getInstance().getAccount());
        }
    }
}
