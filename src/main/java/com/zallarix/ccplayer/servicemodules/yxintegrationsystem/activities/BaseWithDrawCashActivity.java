/*
 * Base screen for withdrawing points or gold coins to WeChat, built on one shared layout whose
 * views findView binds. checkWithdraw rejects a trading or empty balance and, when online, asks
 * for confirmation through a dialog wired to a WithDrawClickListener. When waitingWeChatAuth is
 * set, the next onResume runs loginWithCode, which sends the stored WeChat code with
 * getWithDrawType to the server through a WithDrawCashCallback. setWeChatInfo records the nickname
 * and withdraw id in withDrawInfo, and withDrawToWeChat later submits the amount against that id,
 * so the id must be set before submitting.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.cache.ThirdPartyKeys;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.WithDrawInfo;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 功能描述：积分提现和金币提现的界面基类
 */

public abstract class BaseWithDrawCashActivity extends TitleBarActivity {

    public int selectedIndex;
    protected String appId = ThirdPartyKeys.getWeixinAppId();
    /**
     * When true, the next onResume clears it and runs loginWithCode exactly once.
     */
    protected boolean waitingWeChatAuth;
    /**
     * Computed in bindData; it is false when either the WeChat app or the config switch is
     * missing.
     */
    protected boolean weChatInstalled;

    protected TextView hintView, nickNameView, maxHintView, psView;
    protected Button confirmButton;
    public EditText numberInput;
    protected TextView numberView;
    protected RelativeLayout hintLayout, moneyGridLayout;
    protected TextView allCashView;
    protected GridView moneyGrid;

    /**
     * Starts as an empty WithDrawInfo, and the checks in checkWithdraw and the id used by
     * withDrawToWeChat are read from this object.
     */
    public WithDrawInfo withDrawInfo = new WithDrawInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view lookups in findView resolve against this layout.
        setContentView(R.layout.base_activity_withdraw_cash);
    }

    @Override
    protected void findView() {
        super.findView();
        hintView = (TextView) findViewById(R.id.withdrawHintTv);
        nickNameView = (TextView) findViewById(R.id.weChatNickNameTv);
        numberInput = (EditText) findViewById(R.id.withdrawNumberEt);
        numberView = (TextView)findViewById(R.id.withdrawNumberTv);
        hintLayout = (RelativeLayout)findViewById(R.id.withdrawHintRl);
        maxHintView = (TextView) findViewById(R.id.maxWithdrawHintTv);
        allCashView = (TextView) findViewById(R.id.withdrawAllCashTv);
        psView = (TextView) findViewById(R.id.withdrawPsTv);
        moneyGridLayout = (RelativeLayout)findViewById(R.id.moneyGridViewRl);
        moneyGrid = (GridView) findViewById(R.id.moneyGridView);
        confirmButton = (Button) findViewById(R.id.confirmWithdrawBtn);
    }

    @Override
    protected void bindData() {
        super.bindData();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE);
        setTitleBarTitle(AppInfoUtil.getString2(R.string.withdraw));

        // A hook for subclasses that runs after the title is set and before the WeChat
        // availability check; the default does nothing.
        setupExtra();

        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, true);
        api.registerApp(appId);
        weChatInstalled = api.isWXAppInstalled() && AppConfigManager.getInstance().isWxLoginEnabled();
    }

    protected void setupExtra() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (waitingWeChatAuth) {
            waitingWeChatAuth = false;
            loginWithCode(appId);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Both views route clicks to this activity's own onClick handling.
        allCashView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * Uses the saved WeChat login code, if any, to log in with WeChat.
     */
    public void loginWithCode(String appId) {
        // Unlike the deposit screen, no dialog is hidden first, because launchWeChatAuth here
        // shows none.
        String wxLoginCode = AppSettings.getString("WXLoginCode", "");
        if (TextUtils.isEmpty(wxLoginCode)) {
            if (AppLogger.isLogEnabled()){
                AppLogger.error("testWithDraw", "wxLoginCode is empty");
            }
        } else {
            showProcessingDialog(AppInfoUtil.getString2(R.string.login_ing), false);
            // Erased before the request so the same code is never sent twice.
            AppSettings.putString("WXLoginCode", "");
            if (!NetworkUtils.isNetworkAvailable()) {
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
    protected void showLoginError(String error) {
        hideProcessingDialog();
        // A null or empty error is replaced by the WeChat-login-failed text when connected,
        // otherwise by the network-error text.
        if (TextUtils.isEmpty(error)){
            boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
            if (isNetworkConnected){
                error = AppInfoUtil.getString2(R.string.weChat_login_fail);
            } else {
                error = AppInfoUtil.getString2(R.string.net_error_tips);
            }
        }
        ToastUtil.show(error);
    }

    private void loginWithWeChat(String wxLoginCode, String appId) {
        // The type from the subclass tells the server whether points or gold coins are withdrawn.
        ApiRequests.getWithdrawInfo(this, wxLoginCode, appId,
                AppContext.getInstance().getAccount().getUid(), getWithDrawType(), new WithDrawCashCallback(this));
    }


    protected void setWeChatInfo(String nickName, int withdrawId) {
        hideProcessingDialog();
        // A null or empty nickname is stored as an empty string.
        nickName = TextUtils.isEmpty(nickName) ? "" : nickName;
        withDrawInfo.setWeChatNickName(nickName);
        // This id is what withDrawToWeChat sends when it submits the withdrawal.
        withDrawInfo.setId(withdrawId);
    }

    protected void launchWeChatAuth() {
        Intent intent = new Intent();
        intent.setClassName("com.tencent.mm", "com.tencent.mm.plugin.base.stub.WXEntryActivity");
        Bundle bundle = new Bundle();
        bundle.putByteArray("_mmessage_checksum", new byte[]{});
        bundle.putString("_mmessage_appPackage", getPackageName());
        bundle.putInt("_wxapi_command_type", 1);
        bundle.putString("_mmessage_content", "weixin://sendreq?appid=" + appId);
        bundle.putInt("_mmessage_sdkVersion", 570490883);
        bundle.putString("_wxapi_sendauth_req_scope", "snsapi_userinfo");
        bundle.putString("_wxapi_basereq_transaction", String.valueOf(System.currentTimeMillis()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.putExtras(bundle);
        // Unlike the deposit screen, no processing dialog is shown before WeChat opens.
        startActivity(intent);
    }

    protected void checkWithdraw(String withDrawHint) {

        // A trade flag or a balance below 1 shows the caller's hint; a null or empty hint produces
        // an empty toast.
        if (withDrawInfo.isTrade() || withDrawInfo.getMoney() < 1) {
            ToastUtil.show(this, TextUtils.isEmpty(withDrawHint) ? "" : withDrawHint);
        } else {
            // When offline, only the network toast shows and no confirmation dialog opens.
            if (!NetworkUtils.isNetworkAvailable()){
                ToastUtil.show(this, AppInfoUtil.getString2(R.string.net_error_tips));
            } else {
                showCommonDialog(AppInfoUtil.getString2(R.string.hint_authority),
                        AppInfoUtil.getString2(R.string.to_authority),new WithDrawClickListener(this));
            }
        }
    }

    protected abstract int getWithDrawType();

    /**
     * Submits a withdrawal to WeChat.
     */
    protected void withDrawToWeChat(final int fen, int number) {
        // withDrawInfo starts non-null, so this branch only runs if something has set it to null;
        // it logs and does nothing else.
        if (withDrawInfo == null) {
            if (AppLogger.isLogEnabled()){
                AppLogger.error("WithDrawCashActivity", "withDrawCashToWeChat, withDrawInfo is null");
            }
        } else {
            if (!NetworkUtils.isNetworkAvailable()){
                ToastUtil.show(getContext(), AppInfoUtil.getString2(R.string.net_error_tips));
            } else {
                showProcessingDialog(AppInfoUtil.getString2(R.string.withdrawing));
                // fen and number are passed through unchanged with the id stored by setWeChatInfo.
                // The app id comes straight from ThirdPartyKeys, the same source as the appId
                // field.
                ApiRequests.submitWxTrade(getContext(), ThirdPartyKeys.getWeixinAppId(),
                        withDrawInfo.getId(), fen, number, new WithDrawSubmitCallback(this));
            }
        }
    }

}
