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

/**
 * Turns a fetched device code into an automatic login, and falls back to the login page on error.
 */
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
    public void onError(String requestPayload, Call loadError, Response networkPayload, Exception throwable, boolean refreshFlag) {
        handleDeviceCodeError(requestPayload, loadError, networkPayload, throwable, refreshFlag);
    }

    @Override
    public void onSuccess(String requestPayload, Call loadError, Response networkPayload) {
        handleDeviceCode(requestPayload, loadError, networkPayload);
    }

    public void handleDeviceCode(String requestPayload, Call loadError, Response networkPayload) {
        // A comma-separated reply uses its second field, encrypted, as the code and saves it.
        // Otherwise the raw reply is used as is.
        if (requestPayload.contains(",")) {
            String[] deviceCodes = requestPayload.split(",");
            if (deviceCodes.length > 1) {
                String deviceCode = deviceCodes[1];
                requestPayload = SecurityUtil.encryptToString(deviceCode);
                SecurityUtil.saveDeviceCode(AppContext.getInstance(), requestPayload);
            }
        }
        String deviceCode = requestPayload;

        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("SplashSwitchControlHelper", " deviceCode = " + deviceCode);
        }

        // An empty code starts no login and falls back to the login page.
        if (!TextUtils.isEmpty(deviceCode)) {
            ApiRequests.loginByAccountTimed(runtimeContext, AppConstants.LEVEL_ONE, deviceCode,
                    "", "", false, AppConstants.isLegacyMode() ? 15000L : 3000L, new LoginCallback(this));
        } else {
            SplashSwitchControlHelper.switchToLogin(runtimeContext, launchPayload);
        }
    }

    public void handleDeviceCodeError(String requestPayload, Call loadError, Response networkPayload, Exception throwable, boolean refreshFlag) {
        // The base error handling runs before the fallback navigation to the login page.
        super.onError(requestPayload, loadError, networkPayload, throwable, refreshFlag);
        SplashSwitchControlHelper.switchToLogin(runtimeContext, launchPayload);
    }
}
