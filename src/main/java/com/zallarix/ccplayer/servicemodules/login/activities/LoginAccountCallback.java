/*
 * Handles the JSON reply of the login chained from DeviceCodeCallback, reaching the activity
 * through that controller's activity field. On conversion success it replaces the stored account
 * with the returned data. On success it hands the data to onLoginSuccess, and on failure it
 * reports the server description with code 2.
 */
package com.zallarix.ccplayer.servicemodules.login.activities;

import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

/**
 * 保存登录结果
 */
class LoginAccountCallback extends com.lzy.okcallback.JsonCallback {
    final DeviceCodeCallback controller;

    LoginAccountCallback(DeviceCodeCallback controller) {
        this.controller = controller;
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
        // Starts empty so that a null response still yields an error call, just with no
        // description.
        String desc = "";
        if (accountLzyResponse != null)
            desc = accountLzyResponse.getDesc();
        controller.activity.showLoginError(desc, 2);
    }

    public void handleConvertSuccess(LzyResponse<Account> accountLzyResponse, okhttp3.Call call,
                                     Response response, boolean fromCache) {
        super.convertSuccessAfter(accountLzyResponse, call, response, fromCache);
        // The old account is cleared before the new one is saved; the argument 0 here differs from
        // the 1 used by LoginResultCallback.
        Account.exitOldAccount(0);
        Account.saveAccount(accountLzyResponse.getData());
    }

    public void handleSuccess(LzyResponse<Account> accountLzyResponse, okhttp3.Call call, Response response) {
        controller.activity.onLoginSuccess(accountLzyResponse.getData());
    }
}
