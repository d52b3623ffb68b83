/*
 * Opens the forgot-password screen from the bind-account activity on any click, without checking
 * which view was clicked.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.login.activities.LoginForgotActivity;

class ForgotPasswordClickListener implements View.OnClickListener{

    final SettingBindAcctActivity activity;

    ForgotPasswordClickListener(SettingBindAcctActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The bind-account activity is passed as the context that launches the new screen.
        LoginForgotActivity.start(activity);
    }
}
