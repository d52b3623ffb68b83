/*
 * Receives the device code response as a plain string, derives the code from it, and then issues
 * ApiRequests.voteTl with the stored target and callback. On success the code may be encrypted and
 * saved first. On error voteTl is still called, with request code 0 and an empty code.
 */
package com.zallarix.ccplayer.api;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.util.AppLogger;
import com.zallarix.util.SecurityUtil;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

final class DeviceCodeCallback extends StringCallback {

    /**
     * These fields are kept only to be forwarded to voteTl; the error path passes target and
     * callback but replaces requestCode with 0.
     */
    final Object target;
    final int requestCode;
    final JsonCallback callback;

    DeviceCodeCallback(Object target, int requestCode, JsonCallback callback) {
        this.target = target;
        this.requestCode = requestCode;
        this.callback = callback;
    }

    @Override
    public void onError(String response, Call call, Response rawResponse, Exception e, boolean useCacheData) {
        handleError(response, call, rawResponse, e, useCacheData);
    }

    @Override
    public void onSuccess(String response, Call call, Response rawResponse) {
        handleSuccess(response, call, rawResponse);
    }

    public void handleSuccess(String response, Call call, Response rawResponse) {
        String str = response;
        if (response.contains(",")) {
            // Java's split drops trailing empty parts. So "abc,xyz" gives two parts and "xyz" is
            // encrypted and saved, while "abc," gives one part and the raw "abc," is used.
            String[] result = response.split(",");
            if (result.length > 1) {
                str = SecurityUtil.encryptToString(result[1]);
                SecurityUtil.saveDeviceCode(AppContext.getInstance(), str);
            }
        }

        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", " deviceCode = " + str);
        }

        ApiRequests.voteTl(target, requestCode, str, callback);
    }

    public void handleError(String response, Call call, Response rawResponse, Exception e, boolean useCacheData) {
        super.onError(response, call, rawResponse, e, useCacheData);
        ApiRequests.voteTl(target, 0, "", callback);
    }
}
