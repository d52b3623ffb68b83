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

/**
 * Completes the device-code login. Legacy mode treats a failure as fatal.
 */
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
    public void onFailure(Object requestPayload, Call loadError, Response networkPayload) {
        handleLoginFailure((LzyResponse<Account>) requestPayload, loadError, networkPayload);
    }

    public void handleLoginFailure(LzyResponse<Account> requestPayload, Call loadError, Response networkPayload) {

        if (AppConstants.isLegacyMode()) {
            if (AppLogger.isDebugEnabled()) {
                String desc = ApiRequests.getResponseDesc((SimpleResponse) requestPayload);
                AppLogger.warn("PrCommunityLogin", "Reason : " + desc);
            }
            // Legacy mode kills the process after a login failure instead of offering the login
            // page.
            Process.killProcess(Process.myPid());
            System.exit(1);
        } else {
            SplashSwitchControlHelper.switchToLogin(parent.runtimeContext, parent.launchPayload);
        }
    }

    @Override
    public void convertSuccessAfter(Object requestPayload, Call loadError, Response networkPayload, boolean refreshFlag) {
        convertLoginSuccess((LzyResponse<Account>) requestPayload, loadError, networkPayload, refreshFlag);
    }

    public void convertLoginSuccess(LzyResponse<Account> requestPayload, Call loadError, Response networkPayload, boolean refreshFlag) {
        // After the base conversion, any previous account is exited before the new one is saved.
        // This runs before onSuccess, which saves it again.
        super.convertSuccessAfter(requestPayload, loadError, networkPayload, refreshFlag);

        Account.exitOldAccount(0);
        Account.saveAccount(requestPayload.getData());
    }

    @Override
    public void onSuccess(Object requestPayload, Call loadError, Response networkPayload) {
        handleLoginSuccess((LzyResponse<Account>) requestPayload, loadError, networkPayload);
    }

    public void handleLoginSuccess(LzyResponse<Account> requestPayload, Call loadError, Response networkPayload) {
        // Continues with the original splash context and launch payload kept by the device-code
        // callback.
        SplashSwitchControlHelper.handleRegisterSuccess(parent.runtimeContext, requestPayload.getData(), parent.launchPayload);
    }

}
