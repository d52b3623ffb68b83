package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

/**
 * Callback for the sex update request; sexValue is written to the local account after the server
 * accepts it.
 */
class SexUpdateCallback extends com.lzy.okcallback.b {
    final PersonalInfoActivity activity;
    final String sexValue;

    SexUpdateCallback(PersonalInfoActivity activity, String sexValue) {
        this.activity = activity;
        this.sexValue = sexValue;
    }

    @Override
    public void convertSuccessAfter(Object lzyResponse, okhttp3.f call, okhttp3.al response, boolean fromCache) {
        handleSuccessAfter((LzyResponse) lzyResponse, call, response, fromCache);
    }

    @Override
    public void onFailure(Object lzyResponse, okhttp3.f call, okhttp3.al response) {
        handleFailure((LzyResponse) lzyResponse, call, response);
    }

    @Override
    public void onSuccess(Object lzyResponse, okhttp3.f call, okhttp3.al response) {
        handleSuccess((LzyResponse) lzyResponse, call, response);
    }

    public void handleFailure(LzyResponse<SimpleResponse> response, okhttp3.f call, okhttp3.al aResponse) {
        activity.onUpdateSexFailed();
    }

    public void handleSuccessAfter(LzyResponse<SimpleResponse> response, okhttp3.f call, okhttp3.al aResponse, boolean fromCache) {
        // The base conversion runs first; the local account changes only on success.
        super.convertSuccessAfter(response, call, aResponse, fromCache);
        // Integer.valueOf throws NumberFormatException if sexValue is not a decimal integer
        // string.
        activity.account.updateSex(Integer.valueOf(sexValue));
    }

    public void handleSuccess(LzyResponse<SimpleResponse> response, okhttp3.f call, okhttp3.al aResponse) {
        activity.onUpdateSexSuccess();
    }
}
