/*
 * Receives the result of a password check made from the safe-password dialog and reports success
 * or failure to the activity that the dialog listener holds.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

class SafePasswordVerifyCallback extends JsonCallback<SimpleResponse> {
    final SafePasswordDialogListener activity;

    SafePasswordVerifyCallback(SafePasswordDialogListener activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(SimpleResponse response, Call call, Response apiResponse) {
        // A successful password check is reported to the owning activity reached through the
        // dialog listener.
        activity.activity.onVerifySuccess();
    }



    @Override
    public void onFailure(SimpleResponse simpleResponse, Call call, Response response) {
        // The parsed response is passed on unchanged, leaving the activity to decide how to
        // present the failure.
        activity.activity.onVerifyFailed(simpleResponse);
    }
}
