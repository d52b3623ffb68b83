/*
 * Handles the response to the device-code login that SplashDeviceCodeCallback starts, and reads
 * that host's context and payload through the parent field. On success, the conversion step stores
 * the returned account, and onSuccess then hands it to SplashSwitchControlHelper to open the home
 * page. On failure, legacy mode ends the process and other modes fall back to the login page. Each
 * override casts its raw argument to LzyResponse<Account> and passes it to a named handler.
 */
package com.zallarix.ccplayer.servicemodules;

import android.os.Process;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.util.AppLogger;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

class LoginCallback extends JsonCallback {
    final SplashDeviceCodeCallback parent;

    /**
     * Creates login callback for device-code authentication.
     *
     * @param host callback host
     */
    LoginCallback(SplashDeviceCodeCallback host) {
        super();
        parent = host;
    }

    @Override
    public void onFailure(Object response, Call call, Response rawResponse) {
        handleLoginFailure((LzyResponse<Account>) response, call, rawResponse);
    }

    public void handleLoginFailure(LzyResponse<Account> response, Call call, Response rawResponse) {

        // In legacy mode a failed login ends the process instead of showing a login page. The
        // server's reason is logged only when debug logging is on.
        if (AppConstants.isLegacyMode()) {
            if (AppLogger.isDebugEnabled()) {
                String desc = ApiRequests.getResponseDesc((SimpleResponse) response);
                AppLogger.warn("PrCommunityLogin", "Reason : " + desc);
            }
            Process.killProcess(Process.myPid());
            System.exit(1);
        } else {
            SplashSwitchControlHelper.switchToLogin(parent.runtimeContext, parent.launchPayload);
        }
    }

    @Override
    public void convertSuccessAfter(Object response, Call call, Response rawResponse, boolean isFromCache) {
        convertLoginSuccess((LzyResponse<Account>) response, call, rawResponse, isFromCache);
    }

    public void convertLoginSuccess(LzyResponse<Account> response, Call call, Response rawResponse, boolean isFromCache) {
        // The base conversion runs first. After it, the previous account is cleared and the
        // account from the response body is saved.
        super.convertSuccessAfter(response, call, rawResponse, isFromCache);

        Account.exitOldAccount(0);
        Account.saveAccount(response.getData());
    }

    @Override
    public void onSuccess(Object response, Call call, Response rawResponse) {
        handleLoginSuccess((LzyResponse<Account>) response, call, rawResponse);
    }

    public void handleLoginSuccess(LzyResponse<Account> response, Call call, Response rawResponse) {
        SplashSwitchControlHelper.handleRegisterSuccess(parent.runtimeContext, response.getData(), parent.launchPayload);
    }

}
