package com.zallarix.ccplayer.servicemodules.setting.activities;

import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * JSON callback for a password request: success calls the set-password screen's success handler,
 * and failure passes the parsed response on to its error display.
 */
class ResetPasswordCallback extends JsonCallback<SimpleResponse> {
    final SetPasswordActivity activity;

    ResetPasswordCallback(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SimpleResponse response, Call call, Response apiResponse) {
        activity.onPasswordSetSuccess();
    }

    @Override
    public void onFailure(SimpleResponse response, Call call, Response apiResponse) {
        activity.showResponseError(response);
    }
}
