/*
 * Handles the three buttons of the account-binding screen by reading field values from the
 * activity it holds and writing shared fields back onto it. The auth-code and bind buttons each
 * validate input, store the trimmed phone in activity.pendingPhone, show a progress dialog and
 * start an ApiRequests call. Each of those calls gets a callback built with this listener, and the
 * callback reaches the activity through it. The change-account button either opens the password
 * dialog or shows the bind form. In both requests a bindStep of 0 maps to 1 and any other value
 * maps to 2, so the code request and the bind request carry the same step value.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

/**
 * 绑定帐号点击监听器
 */
class BindAcctClickListener implements View.OnClickListener {

    /**
     * The activity whose fields this listener reads and writes; the request callbacks also reach
     * the activity through this field.
     */
    final SettingBindAcctActivity activity;

    BindAcctClickListener(SettingBindAcctActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_authcode:
                // Only a phone accepted by checkPhone goes further. The trimmed text is read again
                // on the next line, not reused from this check.
                if(activity.checkPhone(activity.phoneEdit.getText().toString().trim(), true)){
                    activity.pendingPhone = activity.phoneEdit.getText().toString().trim();
                    ((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.phoneEdit.getWindowToken(), 0);
                    ToastUtil.cancelToast();
                    activity.showProcessingDialog(AppInfoUtil.getString2(R.string.please_wait));
                    // The third argument is always 1, here and in bindAccount. The fourth is 1
                    // when bindStep is 0 and 2 otherwise, so a bindStep of 1 sends 2.
                    ApiRequests.getBindCode(activity,
                            activity.pendingPhone,
                            1,
                            activity.bindStep == 0 ? 1 : 2,
                            new GetAuthCodeCallback(this)); // 获取验证码
                }
                break;
            case R.id.btn_bind:
                if(activity.checkPassword(activity.passwordEdit.getText().toString().trim(), activity.passwordAgainEdit.getText().toString().trim(), true)){
                    // Both passwords stay null unless getHaspass() is 0. An account that already
                    // has a password therefore sends null for both, even though checkPassword ran
                    // on the fields above.
                    String password = null;
                    String passwordAgain = null;
                    if(activity.account.getHaspass() == 0){
                        password = activity.passwordEdit.getText().toString().trim();
                        passwordAgain = activity.passwordAgainEdit.getText().toString().trim();
                    }
                    // pendingPhone is written before checkPhone runs, so it holds the typed value
                    // even when the check below fails and no request is sent.
                    activity.pendingPhone = activity.phoneEdit.getText().toString().trim();
                    if(activity.checkPhone(activity.pendingPhone, true)){
                        ToastUtil.cancelToast();
                        activity.showProcessingDialog(AppInfoUtil.getString2(R.string.please_wait));
                        // The auth code is sent untrimmed, unlike the phone and password fields.
                        ApiRequests.bindAccount(activity, 1, activity.authCodeEdit.getText().toString(),
                                password,
                                passwordAgain,
                                activity.pendingPhone,
                                activity.bindStep == 0 ? 1 : 2,
                                new BindAcctRequestCallback(this));
                    }
                }
                break;
            case R.id.change_acct_btn: // 更换帐号
                // Before the password dialog opens, errors counted more than 600 seconds after
                // firstErrorTime are dropped. For example, firstErrorTime 1000 and a current time
                // of 1700 give 700 > 600, so both values reset to 0. A firstErrorTime of 0 makes
                // the difference the whole current time, so that case resets too.
                if(activity.account.getHaspass() == 1){
                    // 如果已经设置过密码, 则需要进行密码校验
                    if(TimeUtils.getCurrentSeconds() - activity.firstErrorTime > 600){
                        // 清除本地的错误计数
                        activity.firstErrorTime = 0;
                        activity.errorCount = 0;
                    }
                    activity.showPasswordDialog(activity);
                }else{
                    // Any getHaspass() value other than 1 skips the password check and goes
                    // straight to the bind form.
                    activity.showBindForm();
                }
                break;
        }
    }
}
