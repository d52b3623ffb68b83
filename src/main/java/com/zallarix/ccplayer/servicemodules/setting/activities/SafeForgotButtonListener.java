/*
 * Opens the forgot-password login screen from the security settings screen when the bound button
 * is tapped, with the settings activity as the starting context.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.login.activities.LoginForgotActivity;

class SafeForgotButtonListener implements View.OnClickListener {
    /** 设置页Activity引用 */
    final SettingSafeActivity settingSafeActivity;

    SafeForgotButtonListener(SettingSafeActivity activity) {
        this.settingSafeActivity = activity;
    }

    @Override
    public void onClick(View v) {
        LoginForgotActivity.start(settingSafeActivity);
    }
}
