/*
 * Account security menu: shows wjacct and the bound phone and opens screens to change wjacct, bind
 * an account, change the password or recover it. Rows are built from a string array in
 * prepareItems and kept current through AccountChangeEvent events. Changing the password first
 * asks for the old one in an InputDialog, and the outcome arrives through onVerifySuccess or
 * onVerifyFailed, both gated on the static requestTime in SettingBindAcctActivity. Wrong-password
 * replies are counted separately for password and bind verification, and the third within the
 * window shows a dialog leading to recovery.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.login.activities.LoginForgotActivity;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.AccountChangeEvent;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.me.activities.SettingAdapter.SettingItem;
import com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo.PersonalInfoAccountActivity;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.dialog.InputDialog;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.SimpleResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 安全设置界面
 */

public class SettingSafeActivity extends BaseSettingActivity {

    public static void start(Context context) {
        Intent it = new Intent(context, SettingSafeActivity.class);
        context.startActivity(it);
    }

    /**
     * Kept so onDestroy can dismiss it if it is still showing.
     */
    InputDialog inputDialog;
    /**
     * Read once when the activity is constructed; the event handler rereads wjacct and phone from
     * account when they change.
     */
    private String wjacct = AppContext.getInstance().getAccount().getWjacct();
    private Account account = AppContext.getInstance().getAccount();
    /**
     * Set to 3 before the password dialog; values 1 and 2 send a successful check to
     * SettingBindAcctActivity with that type.
     */
    private int verifyType = 0;
    /**
     * Failure tracking: each time field holds the seconds of the last counted wrong-password
     * reply, 0 meaning none, and its count clears after three failures or once more than 600 s
     * have passed.
     */
    private int firstBindErrorTime = 0, bindErrorCount = 0;
    private int firstPasswordErrorTime = 0, passwordErrorCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safe);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_EMPTY);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle(AppInfoUtil.getString2(R.string.account_safety));
        registerEventBus();
    }

    /**
     * 设置列表数据
     */
    @Override
    protected void prepareItems() {
        super.prepareItems();
        String[] settings = getResources().getStringArray(R.array.settings_safe);
        for (int i = 0, length = settings.length; i < length; i++) {
            SettingItem item = new SettingItem();
            item.leftImageRes = -1;
            item.leftText = settings[i];

            // Row 0 shows wjacct, row 1 the phone or a not-bound label in the hint color, and
            // later rows no text; row positions follow the string array order that onItemClicked
            // switches on.
            if (i == 0) {//wjacct
                item.rightText = wjacct;
            } else if (i == 1) {//绑定手机号
                if (TextUtils.isEmpty(account.getPhone())) {
                    item.rightText = "未绑定";
                    item.rightTextColor = R.color.setting_hint_color;
                } else {
                    item.rightText = account.getPhone();
                    item.rightTextColor = R.color.tabbar_textcolor_unselect;
                }
            } else {
                item.rightText = "";
            }
            item.rightImageRes = R.drawable.arrow_right;
            item.defaultValue = 0;
            item.viewType = i;
            items.add(item);
        }
    }

    /**
     * 设置类型
     */
    @Override
    protected void prepareSettings() {
        super.prepareSettings();
        // Three entries handed to the base settings list.
        dividerLines = new Integer[3];
        dividerLines[0] = 1;
        dividerLines[1] = 1;
        dividerLines[2] = 2;
    }

    /**
     * 点击事件处理
     */
    @Override
    protected void onItemClicked(int position) {
        super.onItemClicked(position);
        switch (position) {
            case 0://游信号
                // The account screen opens only when getChangewjacct is not 1; otherwise the tap
                // does nothing.
                if (account.getChangewjacct() != 1) {
                    PersonalInfoAccountActivity.start(this);
                }
                break;
            case 1://绑定账号
                openBindAccount();
                break;
            case 2:
                openPasswordVerify();
                break;
            case 3://忘记密码
                LoginForgotActivity.start(this);
                break;
        }
    }

    private void openBindAccount() {
        int now = TimeUtils.getCurrentSeconds();
        // Counters clear once more than 600 s have passed since the stored failure time; with a
        // stored time of 0 this always holds.
        if (now - firstBindErrorTime > 600) {
            firstBindErrorTime = 0;
            bindErrorCount = 0;
        }
        SettingBindAcctActivity.startByType(this, 1);
    }

    /**
     * 修改密码之前，要验证密码
     */
    private void openPasswordVerify() {
        int now = TimeUtils.getCurrentSeconds();
        if (now - firstPasswordErrorTime > 600) {
            firstPasswordErrorTime = 0;
            passwordErrorCount = 0;
        }
        // Accounts with getHaspass equal to 1 must verify the old password first; others go
        // straight to setting one.
        if (account.getHaspass() == 1) {
            verifyType = 3;
            showPasswordDialog(this);
        } else {
            SetPasswordActivity.start(this);
        }
    }

    public void showPasswordDialog(Context mContext) {
        inputDialog = InputDialog.create(mContext, "验证密码", "为保障你的帐号安全，修改密码前请填写原密码。", "原密码",
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, null,
                new SafePasswordDialogListener(this, mContext));
        // The dialog is handed to the base through setDialog before showDialog; its listener gets
        // both this activity and the given context.
        setDialog(inputDialog);
        showDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AccountChangeEvent event) {
        // Only the wjacct and phone keys update rows 0 and 1, and other keys are ignored; a phone
        // change always uses the bound-phone color.
        switch (event.getKey()) {
            case "wjacct":
                items.get(0).rightText = account.getWjacct();
                refreshList();
                break;
            case "phone":
                SettingItem item = items.get(1);
                item.rightText = account.getPhone();
                item.rightTextColor = R.color.tabbar_textcolor_unselect;
                refreshList();
                break;
        }
    }

    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * 密码验证通过后打开对应界面
     */
    public void onVerifySuccess() {
        // Results more than 10 s after SettingBindAcctActivity.requestTime are dropped; resetting
        // it to 0 makes any duplicate result stale as well.
        if (TimeUtils.getCurrentSeconds() - SettingBindAcctActivity.requestTime > 10) {
            return;
        }
        SettingBindAcctActivity.requestTime = 0;
        hideProcessingDialog();
        switch (verifyType) {
            case 1:
            case 2:
                firstBindErrorTime = 0;
                bindErrorCount = 0;
                ToastUtil.showToast(getApplicationContext(), AppInfoUtil.getString2(R.string.msg_password_correct));
                SettingBindAcctActivity.startByType(this, verifyType);
                break;
            case 3:
                firstPasswordErrorTime = 0;
                passwordErrorCount = 0;
                ToastUtil.showToast(getApplicationContext(), AppInfoUtil.getString2(R.string.msg_password_correct));
                SetPasswordActivity.start(this);
                break;
        }
    }

    public void onVerifyFailed(SimpleResponse response) {
        if (TimeUtils.getCurrentSeconds() - SettingBindAcctActivity.requestTime > 10) {
            return;
        }
        SettingBindAcctActivity.requestTime = 0;
        hideProcessingDialog();
        if (response == null) {
            ToastUtil.show(getApplicationContext(), AppInfoUtil.getString2(R.string.net_error_tips));
        } else {
            // 1103 is the code the existing note marks as wrong password. Example: failures at 100
            // s, 400 s and 900 s each fall within 600 s of the previous one, so the third shows
            // the find-back dialog and clears the counters; a gap over 600 s skips counting and
            // only shows the plain error dialog.
            if (response.getCode() == 1103) {//密码错误
                //3次错误密码，跳转到重置页面
                if (verifyType == 3) {
                    if (firstPasswordErrorTime == 0 || TimeUtils.getCurrentSeconds() - firstPasswordErrorTime <= 600) {
                        firstPasswordErrorTime = TimeUtils.getCurrentSeconds();
                        passwordErrorCount++;
                        if (passwordErrorCount == 3) {
                            showCommonDialog(AppInfoUtil.getString2(R.string.hint_input_pass_error), AppInfoUtil.getString2(R.string.find_back), new SafeForgotClickListener(this));
                            firstPasswordErrorTime = 0;
                            passwordErrorCount = 0;
                            return;
                        }
                    }
                } else {
                    if (firstBindErrorTime == 0 || TimeUtils.getCurrentSeconds() - firstBindErrorTime <= 600) {
                        firstBindErrorTime = TimeUtils.getCurrentSeconds();
                        bindErrorCount++;
                        if (bindErrorCount == 3) {
                            // Bind failures use the same rule with their own counters and
                            // listener.
                            showCommonDialog(AppInfoUtil.getString2(R.string.hint_input_pass_error), AppInfoUtil.getString2(R.string.find_back), new SafeForgotButtonListener(this));
                            firstBindErrorTime = 0;
                            bindErrorCount = 0;
                            return;
                        }
                    }
                }
                showCommonDialog(AppInfoUtil.getString2(R.string.hint_input_pass_error2));
            } else {
                // Any other code shows the description from the response.
                ToastUtil.showToast(getApplicationContext(), response.getDesc());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, while the dialog is dismissed afterwards.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

        if (inputDialog != null && inputDialog.isShowing()) {
            inputDialog.dismiss();
        }
    }
}
