/*
 * Forwards each login-fragment action to the matching method of the login activity: register,
 * back, account login with its credentials and auto-login flag, and find password. Find password
 * opens the login-problem screen, not the recovery screen directly.
 */
package com.zallarix.ccplayer.servicemodules.login.activities;

import com.zallarix.ccplayer.servicemodules.login.fragments.LoginFragment;

class LoginFragmentListener implements LoginFragment.LoginActionListener {
    final LoginControlActivity activity;

    LoginFragmentListener(LoginControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegister() {
        activity.openRegister();
    }

    @Override
    public void onBack() {
        activity.onBackPressed();
    }

    @Override
    public void onLogin(String username, String password, boolean autoLogin) {
        activity.loginWithAccount(username, password, autoLogin);
    }

    @Override
    public void onFindPassword() {
        activity.openLoginProblem();
    }
}
