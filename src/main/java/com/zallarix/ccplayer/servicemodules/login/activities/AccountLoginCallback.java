/*
 * Turns the string reply of a device-code request into a device code, then starts an account login
 * with the username, password and auto-login flag captured at construction. Success and error are
 * each forwarded from the callback overrides to a public handler, and both report back to the
 * activity that created this object. Errors reach the activity with code 3.
 */
package com.zallarix.ccplayer.servicemodules.login.activities;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.util.AppLogger;
import com.zallarix.util.SecurityUtil;

import okhttp3.Response;

/**
 * 请求DeviceCode
 */
class AccountLoginCallback extends com.lzy.okgo.callback.StringCallback {
    final LoginControlActivity activity;
    final String username;
    final String password;
    final boolean autoLogin;

    AccountLoginCallback(LoginControlActivity activity, String username, String password, boolean autoLogin) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.autoLogin = autoLogin;
    }

    @Override
    public void onError(String object, okhttp3.Call call, Response response, Exception e, boolean fromCache) {
        handleError(object, call, response, e, fromCache);
    }

    @Override
    public void onSuccess(String object, okhttp3.Call call, Response response) {
        handleSuccess(object, call, response);
    }

    public void handleSuccess(String s, okhttp3.Call call, Response response) {
        String deviceCode = s;
        // The body is used as is unless it holds a comma and splits into at least two parts; only
        // then is the second part encrypted and saved. For "abc," split drops the trailing empty
        // part, so the length is 1 and "abc," itself is passed on.
        if (s.contains(",")) {
            String[] arrays = s.split(",");
            if (arrays.length > 1) {
                deviceCode = SecurityUtil.encryptToString(arrays[1]);
                SecurityUtil.saveDeviceCode(AppContext.getInstance(), deviceCode);
            }
        }
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", " deviceCode = " + deviceCode);
        }
        activity.doLogin(deviceCode, username, password, autoLogin);
    }

    public void handleError(String o, okhttp3.Call call, Response response, Exception e, boolean fromCache) {
        super.onError(o, call, response, e, fromCache);
        activity.showLoginError(o, 3);
    }
}
