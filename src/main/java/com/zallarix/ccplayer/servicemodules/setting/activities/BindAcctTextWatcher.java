/*
 * Recomputes whether the auth-code and bind buttons are enabled each time a watched field changes,
 * reading every field from the activity rather than the changed text s. A phone rejected by
 * checkPhone disables both buttons. Otherwise the code button is enabled only when no countdown is
 * running. The bind button then needs a 6-character code and, for an account without a password,
 * non-empty password and confirmation fields.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 绑定帐号文本监听
 */
class BindAcctTextWatcher implements TextWatcher{

    final SettingBindAcctActivity activity;

    BindAcctTextWatcher(SettingBindAcctActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // false is passed as the second argument here, while the click listener passes true for
        // the same check.
        if(activity.checkPhone(activity.phoneEdit.getText().toString().trim(), false)){
            // 检验通过, 发送按钮可用
            if(activity.countdownSeconds <= 0){ // 按钮可用
                // While countdownSeconds is positive the code button's state is left unchanged
                // here.
                activity.authCodeButton.setEnabled(true);
            }
            // Length is measured on untrimmed text, so "12345 " with a trailing space counts as 6.
            if(activity.authCodeEdit.getText().toString().length() == 6){
                if(activity.account.getHaspass() == 0){
                    // 如果未设置过密码
                    if(activity.passwordEdit.getText().toString().length() == 0 || activity.passwordAgainEdit.getText().toString().length() == 0){
                        activity.bindButton.setEnabled(false);
                    }else{
                        activity.bindButton.setEnabled(true);
                    }
                }else{
                    // 如果已经设置过密码, 则密码是不用填写的
                    activity.bindButton.setEnabled(true);
                }
            }else{
                activity.bindButton.setEnabled(false);
            }
        }else{
            // 校验不通过, 发送按钮不可用
            activity.authCodeButton.setEnabled(false);
            activity.bindButton.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
