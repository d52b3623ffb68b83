/*
 * Handles the string reply of a device-code request: when the reply holds a comma, its second
 * field goes through SecurityUtil.encryptToString and is saved. The resulting code is then
 * reported through ApiRequests.reportDevice for the owning HomeActivity.
 */
package com.zallarix.ccplayer.servicemodules;

import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.util.AppLogger;
import com.zallarix.util.SecurityUtil;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Response;
import okhttp3.Call;

class DeviceCodeCallback extends StringCallback {
    final HomeActivity activity;

    DeviceCodeCallback(HomeActivity homeActivity) {
        super();
        activity = homeActivity;
    }

    @Override
    public void onSuccess(String result, Call call, Response response) {
        onDeviceCode(result, call, response);
    }

    public void onDeviceCode(String result, Call call, Response response) {
        String deviceCode = result;
        // A reply without a comma is reported unchanged, and "a,b" becomes the encrypted form of
        // "b". "a," splits into one element, so the whole reply is kept.
        if(result.contains(",")) {
            String[] deviceInfo = result.split(",");
            if(deviceInfo.length > 1) {
                deviceCode = SecurityUtil.encryptToString(deviceInfo[1]);
                SecurityUtil.saveDeviceCode(AppContext.getInstance(), deviceCode);
            }
        }

        if(AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", " deviceCode = " + deviceCode);
        }

        if(!TextUtils.isEmpty(deviceCode)) {
            ApiRequests.reportDevice(activity, deviceCode);
        }

    }
}
