/*
 * Handles the reply to the device-id request that SplashSwitchControlHelper makes when no usable
 * account is stored, and turns it into a device-code login. It creates a LoginCallback for that
 * login, which reads this object's context and payload back through its parent field. A request
 * error or an empty code sends the user to the login page instead.
 */
package com.zallarix.ccplayer.servicemodules;

import android.content.Context;
import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.util.AppLogger;
import com.zallarix.util.SecurityUtil;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

final class SplashDeviceCodeCallback extends StringCallback {
    final Context runtimeContext;
    final String launchPayload;

    /**
     * Creates device-code callback for the login flow.
     *
     * @param context    splash runtime context
     * @param payload    optional launch payload
     */
    SplashDeviceCodeCallback(Context context, String payload) {
        super();
        runtimeContext = context;
        launchPayload = payload;
    }

    @Override
    public void onError(String result, Call call, Response rawResponse, Exception throwable, boolean isFromCache) {
        handleDeviceCodeError(result, call, rawResponse, throwable, isFromCache);
    }

    @Override
    public void onSuccess(String result, Call call, Response rawResponse) {
        handleDeviceCode(result, call, rawResponse);
    }

    public void handleDeviceCode(String result, Call call, Response rawResponse) {
        // When the body holds a comma, the second field is encrypted and saved, and the encrypted
        // text becomes the code; "x,abc" sends encryptToString("abc"). A body with no comma, or
        // one like "abc," whose split drops the trailing empty field, is sent unchanged.
        if (result.contains(",")) {
            String[] deviceCodes = result.split(",");
            if (deviceCodes.length > 1) {
                String deviceCode = deviceCodes[1];
                result = SecurityUtil.encryptToString(deviceCode);
                SecurityUtil.saveDeviceCode(AppContext.getInstance(), result);
            }
        }
        String deviceCode = result;

        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("SplashSwitchControlHelper", " deviceCode = " + deviceCode);
        }

        // An empty code starts no login and falls back to the login page.
        if (!TextUtils.isEmpty(deviceCode)) {
            // The login timeout is 15000 ms in legacy mode and 3000 ms otherwise. The login result
            // goes to a LoginCallback bound to this host.
            ApiRequests.loginByAccountTimed(runtimeContext, AppConstants.LEVEL_ONE, deviceCode,
                    "", "", false, AppConstants.isLegacyMode() ? 15000L : 3000L, new LoginCallback(this));
        } else {
            SplashSwitchControlHelper.switchToLogin(runtimeContext, launchPayload);
        }
    }

    public void handleDeviceCodeError(String result, Call call, Response rawResponse, Exception throwable, boolean isFromCache) {
        // The base error handling runs before the fallback to the login page.
        super.onError(result, call, rawResponse, throwable, isFromCache);
        SplashSwitchControlHelper.switchToLogin(runtimeContext, launchPayload);
    }
}
