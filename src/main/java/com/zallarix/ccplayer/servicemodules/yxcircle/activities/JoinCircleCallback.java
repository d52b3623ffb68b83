/*
 * Handles the reply to the free joinCircle request sent by joinFree. The response is cast from
 * Object to LzyResponse<JoinCircleResult>, and the result is turned into a toast plus, on success,
 * a move to the circle page.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.ccplayer.servicemodules.yxcircle.models.JoinCircleResult;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;

class JoinCircleCallback extends com.lzy.okcallback.JsonCallback {

    final YXCircleIntroActivity activity;

    JoinCircleCallback(YXCircleIntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object response, okhttp3.Call call, okhttp3.Response httpResponse) {
        handleFailure((LzyResponse<JoinCircleResult>) response, call, httpResponse);
    }

    @Override
    public void onSuccess(Object response, okhttp3.Call call, okhttp3.Response httpResponse) {
        handleSuccess((LzyResponse<JoinCircleResult>) response, call, httpResponse);
    }

    public void handleFailure(LzyResponse<JoinCircleResult> joinCircleResultLzyResponse, okhttp3.Call call, okhttp3.Response httpResponse) {
        // A null description becomes empty text so the failure toast gets a string, and the
        // processing dialog is closed either way.
        activity.showJoinFailure(joinCircleResultLzyResponse.getDesc() != null ? joinCircleResultLzyResponse.getDesc() : "");
    }

    public void handleSuccess(LzyResponse<JoinCircleResult> joinCircleResultLzyResponse, okhttp3.Call call, okhttp3.Response httpResponse) {
        // The JoinCircleResult payload is not read; success alone decides the outcome.
        activity.onJoinSucceeded(AppInfoUtil.getString2(R.string.join_circle_success));
    }
}
