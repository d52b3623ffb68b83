/*
 * Parses the device-code reply the same way as the account path, but instead of entered
 * credentials it chains a second request, loginByAccount with empty username and password and
 * auto-login off. That reply goes to a LoginAccountCallback that holds this object and reaches the
 * activity through its activity field. Errors at this step go to the activity with code 2.
 */
package com.zallarix.ccplayer.servicemodules.login.activities;

import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.util.AppLogger;
import com.zallarix.util.SecurityUtil;

import okhttp3.Response;

/**
 * 请求 DeviceCode 回调
 */
class DeviceCodeCallback extends com.lzy.okgo.callback.StringCallback {
    final LoginControlActivity activity;

    DeviceCodeCallback(LoginControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String object, okhttp3.Call call, Response response, Exception e, boolean fromCache) {
        handleDeviceCodeError(object, call, response, e, fromCache);
    }

    @Override
    public void onSuccess(String object, okhttp3.Call call, Response response) {
        handleDeviceCode(object, call, response);
    }

    public void handleDeviceCode(String s, okhttp3.Call call, Response response) {
        String deviceCode = s;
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
        // An empty code, whether from an empty body or from the encryption step, ends the flow
        // silently: no login request is sent and no error is shown.
        if (TextUtils.isEmpty(deviceCode))
            return;
        ApiRequests.loginByAccount(activity, AppConstants.LEVEL_ONE, deviceCode, "", "", false, new LoginAccountCallback(this));
    }

    public void handleDeviceCodeError(String o, okhttp3.Call call, Response response, Exception e, boolean fromCache) {
        super.onError(o, call, response, e, fromCache);
        activity.showLoginError(o, 2);
    }
}
