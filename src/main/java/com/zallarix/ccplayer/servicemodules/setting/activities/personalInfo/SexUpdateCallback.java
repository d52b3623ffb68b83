/*
 * Handles the server reply to a sex change from the personal info screen and keeps the submitted
 * value as a string. The base overrides cast the raw response and pass it to typed handlers.
 * Failure calls onUpdateSexFailed, the conversion step stores the value in the local account, and
 * success calls onUpdateSexSuccess.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

class SexUpdateCallback extends com.lzy.okcallback.JsonCallback {
    final PersonalInfoActivity activity;
    /**
     * Must parse as an integer, for example the "0" sent by SexSelectClick becomes 0.
     * Integer.valueOf throws NumberFormatException on anything else.
     */
    final String sexValue;

    SexUpdateCallback(PersonalInfoActivity activity, String sexValue) {
        this.activity = activity;
        this.sexValue = sexValue;
    }

    @Override
    public void convertSuccessAfter(Object lzyResponse, okhttp3.Call call, okhttp3.Response response, boolean fromCache) {
        handleSuccessAfter((LzyResponse) lzyResponse, call, response, fromCache);
    }

    @Override
    public void onFailure(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        handleFailure((LzyResponse) lzyResponse, call, response);
    }

    @Override
    public void onSuccess(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        handleSuccess((LzyResponse) lzyResponse, call, response);
    }

    public void handleFailure(LzyResponse<SimpleResponse> response, okhttp3.Call call, okhttp3.Response aResponse) {
        activity.onUpdateSexFailed();
    }

    public void handleSuccessAfter(LzyResponse<SimpleResponse> response, okhttp3.Call call, okhttp3.Response aResponse, boolean fromCache) {
        // The base conversion runs before the local account is changed, so updateSex runs only if
        // that call returns normally.
        super.convertSuccessAfter(response, call, aResponse, fromCache);
        activity.account.updateSex(Integer.valueOf(sexValue));
    }

    public void handleSuccess(LzyResponse<SimpleResponse> response, okhttp3.Call call, okhttp3.Response aResponse) {
        activity.onUpdateSexSuccess();
    }
}
