/*
 * Forwards login-panel choices to the activity, with each callback mapped to one activity method:
 * register, back, Yx, Wx, Qq and visitor login.
 */
package com.zallarix.ccplayer.servicemodules.login.activities;

import com.zallarix.ccplayer.servicemodules.login.fragments.LoginPanelFragment;

/**
 * 登录面板回调
 */
class LoginPanelListener implements LoginPanelFragment.OnPanelListener {
    final LoginControlActivity activity;

    LoginPanelListener(LoginControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegister() {
        activity.openRegister();
    }

    @Override
    public void onYxLogin() {
        // The target page is set on the activity first, because showPage itself takes only a
        // boolean.
        activity.currentPage = 1;
        activity.showPage(true);
    }

    @Override
    public void onWxLogin() {
        activity.shareToWeChat();
    }

    @Override
    public void onQqLogin() {
        activity.toggleQQLogin();
    }

    @Override
    public void onVisitorLogin() {
        activity.requestGuestLogin();
    }

    @Override
    public void onBack() {
        activity.onBackPressed();
    }
}
