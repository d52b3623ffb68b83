/*
 * Starts the forgot-password login screen when its view is tapped, launching it from the security
 * settings activity that this listener holds.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.login.activities.LoginForgotActivity;

/** 我要找回密码点击监听 */
class SafeForgotClickListener implements View.OnClickListener {
    /** 设置页Activity引用 */
    final SettingSafeActivity settingSafeActivity;

    SafeForgotClickListener(SettingSafeActivity activity) {
        this.settingSafeActivity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginForgotActivity.start(settingSafeActivity);
    }
}
