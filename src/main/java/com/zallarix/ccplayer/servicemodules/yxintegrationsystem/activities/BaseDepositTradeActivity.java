/*
 * Base screen for the transfer-in and top-up pages. It lists data through its list base class and
 * checks whether the user may withdraw before sending them through a WeChat authorization round
 * trip. checkWithdraw validates a UserTrade, sets waitingWeChatAuth and opens WeChat's auth
 * screen. On the next onResume the flag is cleared and loginWithCode takes the code stored under
 * "WXLoginCode", erases it, and asks the server for withdraw info tagged with the subclass's
 * getTradeType. The header presenter only exists after findView, and EventBus delivery to
 * subclasses only runs between onCreate and onDestroy.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.cache.ThirdPartyKeys;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.yxcircle.activities.WithDrawCashFromMyChangeActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.UserTrade;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.WithDrawInfo;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：转入及充值界面的基类
 */

public abstract class BaseDepositTradeActivity<T> extends BaseXListViewActivity {

    /**
     * Read once when the activity is constructed and used for SDK registration, the auth request
     * and the server lookup alike.
     */
    protected String appId = ThirdPartyKeys.getWeixinAppId();
    /**
     * Armed just before WeChat's auth screen opens and consumed by onResume, so the stored code is
     * processed once per return.
     */
    protected boolean waitingWeChatAuth;
    /**
     * False as well when remote config turns WeChat login off, which stops checkWithdraw from
     * launching authorization.
     */
    protected boolean weChatInstalled;
    /**
     * Assigned in findView, so it is null before that; loadPage and loadPageWithParams guard
     * against this.
     */
    protected DepositTradeHeadView presenter;
    protected UserTrade userTrade = new UserTrade();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribers declared by subclasses receive events only from here until the matching
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void findView() {
        super.findView();
        presenter = new DepositTradeHeadView(this);
    }

    @Override
    protected void bindData() {
        super.bindData();
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, true);
        api.registerApp(appId);
        // Both the installed WeChat app and the config switch are required; either one being false
        // yields false.
        weChatInstalled = api.isWXAppInstalled() && AppConfigManager.getInstance().isWxLoginEnabled();

    }

    @Override
    protected void setListener() {
        super.setListener();
        // Wires the header buttons with type 0. A subclass that calls loadPage again after
        // super.setListener replaces this listener with its own type.
        loadPage(0);

    }


    protected void loadPage(int type) {
        if (presenter != null) {
            presenter.setButtonListener(new NavigateClickListener(this, type));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before logging in means a second resume without a new authorization
        // does nothing.
        if (waitingWeChatAuth) {
            waitingWeChatAuth = false;
            loginWithCode(appId);
        }
    }

    /**
     * Uses the saved WeChat login code, if any, to log in with WeChat.
     */
    public void loginWithCode(String appId) {
        // Hides the cancelable dialog that launchWeChatAuth showed before leaving for WeChat.
        hideProcessingDialog();
        String wxLoginCode = AppSettings.getString("WXLoginCode", "");
        // An empty code means no authorization result was stored; this branch only logs and shows
        // the user nothing.
        if (TextUtils.isEmpty(wxLoginCode)) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.error("testWithDraw", "wxLoginCode is empty");
            }
        } else {
            showProcessingDialog(AppInfoUtil.getString2(R.string.login_ing), false);
            // The code is erased before the request goes out, so a later resume cannot send the
            // same code again.
            AppSettings.putString("WXLoginCode", "");
            if (!NetworkUtils.isNetworkAvailable()) {
                // If noNetWorkTips is empty, showLoginError picks its own message.
                showLoginError(noNetWorkTips);
            } else {
                loginWithWeChat(wxLoginCode, appId);
            }
        }
    }

    /**
     * 显示登录错误信息
     * error message
     */
    void showLoginError(String error) {
        hideProcessingDialog();
        // For a null or empty error the text is chosen by connectivity: connected gives the
        // WeChat-login-failed text, otherwise the network-error text.
        if (TextUtils.isEmpty(error)) {
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
            if (isNetworkConnected) {
                error = AppInfoUtil.getString2(R.string.weChat_login_fail);
            } else {
                error = AppInfoUtil.getString2(R.string.net_error_tips);
            }
        }
        ToastUtil.show(error);
    }

    private void loginWithWeChat(String wxLoginCode, String appId) {
        // Sends the auth code, app id, current account uid and this screen's trade type; the reply
        // is handled by a DepositTradeCallback bound to this activity.
        ApiRequests.getWithdrawInfo(this, wxLoginCode, appId,
                AppContext.getInstance().getAccount().getUid(), getTradeType(),
                new DepositTradeCallback(this));
    }

    /**
     * 提现
     * to trade
     */
    void openWithDrawCash(WithDrawInfo withDrawInfo) {
        // release dialog
        hideProcessingDialog();
        // The dialog is hidden first so it is not left over the withdraw screen that opens next.
        WithDrawCashFromMyChangeActivity.start(this, withDrawInfo);
    }

    protected void launchWeChatAuth() {
        // Builds the auth request by hand and addresses it by class name to WeChat's entry
        // activity, instead of sending it through the IWXAPI object.
        Intent intent = new Intent();
        intent.setClassName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity");
        Bundle bundle = new Bundle();
        bundle.putByteArray("_mmessage_checksum", new byte[]{});
        bundle.putString("_mmessage_appPackage", getPackageName());
        bundle.putInt("_wxapi_command_type", 1);
        bundle.putString("_mmessage_content", "weixin://sendreq?appid=" + appId);
        bundle.putInt("_mmessage_sdkVersion", 570490883);
        bundle.putString("_wxapi_sendauth_req_scope", "snsapi_userinfo");
        // The current time in milliseconds serves as the transaction id, so each request carries a
        // distinct value.
        bundle.putString("_wxapi_basereq_transaction", String.valueOf(System.currentTimeMillis()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.putExtras(bundle);
        // Shown before leaving the app and hidden by loginWithCode when the user comes back.
        showProcessingDialog(true);
        startActivity(intent);
    }

    protected void checkWithdraw(UserTrade userTrade) {

        // The checks run in order and the first match wins. For example, money 10, frozen 4 and
        // minRange 5 leaves 6 available and passes. With frozen 6, only 4 is available and the
        // "below" toast shows.
        if (userTrade.isTrade()) {  // 次日可转入/提现
            ToastUtil.show(this, AppInfoUtil.getString2(R.string.please_withdraw_tomorrow));
        } else if (userTrade.getMoney() < 1) {
            ToastUtil.show(this, AppInfoUtil.getString2(R.string.my_change_not_enough));
        } else if (userTrade.getMoney() - userTrade.getFreezingMoney() < userTrade.getMinRange()) {
            ToastUtil.show(this, AppInfoUtil.getString2(R.string.my_change_below));
        } else {
            // The offline toast does not end the method; the WeChat check below still runs.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtil.show(this, AppInfoUtil.getString2(R.string.net_error_tips));
            }
            if (!weChatInstalled) {
                ToastUtil.show(getContext(), AppInfoUtil.getString2(R.string.withdraw_after_install_weixin));
            } else {
                // Set before startActivity so the onResume that follows the return from WeChat
                // finds it.
                waitingWeChatAuth = true;
                launchWeChatAuth();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销eventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void loadPageWithParams(int type,int score,String fromMallTxt,String intoMallTxt){
        // Binding needs both the presenter and its view; if either is missing, the call is
        // silently dropped.
        if (presenter != null && presenter.getView() != null) {
            presenter.bind(type, score, fromMallTxt, intoMallTxt);
        }
    }

    /**
     * Sent with the withdraw-info request so the server knows which balance the login is for.
     */
    protected abstract int getTradeType();
}
