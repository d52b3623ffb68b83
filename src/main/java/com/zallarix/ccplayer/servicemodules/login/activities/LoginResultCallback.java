/*
 * Handles the JSON reply of the account login the user starts. On conversion success the stored
 * account is replaced with exitOldAccount(1) and the data is saved. On success the activity is
 * told and, if present, the login fragment also gets the account; on failure the server
 * description goes to both, with code 3.
 */
package com.zallarix.ccplayer.servicemodules.login.activities;

import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

/**
 * 处理登录结果返回
 */
class LoginResultCallback extends com.lzy.okcallback.JsonCallback {
    final LoginControlActivity activity;

    LoginResultCallback(LoginControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object, okhttp3.Call call, Response response) {
        handleSuccess((LzyResponse) object, call, response);
    }

    @Override
    public void onFailure(Object object, okhttp3.Call call, Response response) {
        handleFailure((LzyResponse) object, call, response);
    }

    @Override
    public void convertSuccessAfter(Object object, okhttp3.Call call, Response response, boolean fromCache) {
        handleConvertSuccess((LzyResponse) object, call, response, fromCache);
    }

    public void handleFailure(LzyResponse<Account> accountLzyResponse, okhttp3.Call call, Response response) {
        // The empty default lets a null response still produce an error, with no text.
        String desc = "";
        if (accountLzyResponse != null)
            desc = accountLzyResponse.getDesc();
        activity.showLoginError(desc, 3);
        // loginFragment is an activity field that can be null, so each fragment call is guarded.
        if (activity.loginFragment != null)
            activity.loginFragment.onLoginError(desc);
    }

    public void handleConvertSuccess(LzyResponse<Account> accountLzyResponse, okhttp3.Call call, Response response, boolean fromCache) {
        super.convertSuccessAfter(accountLzyResponse, call, response, fromCache);
        // 保存个人信息
        Account.exitOldAccount(1);
        Account.saveAccount(accountLzyResponse.getData());
    }

    public void handleSuccess(LzyResponse<Account> accountLzyResponse, okhttp3.Call call, Response response) {
        Account account = accountLzyResponse.getData();
        activity.onLoginSuccess(account);
        if (activity.loginFragment != null) {
            activity.loginFragment.saveAccount(account);
        }
    }
}
