/*
 * Handles the reply to a WithDrawInfo request made by a BaseWithDrawCashActivity. Success passes
 * its WeChat nickname and id to setWeChatInfo. Failure shows the response's description through
 * showLoginError, or empty text when the response is null. The two Object-typed overrides only
 * cast to LzyResponse and hand off to the typed handlers.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import com.zallarix.ccplayer.servicemodules.yxcircle.models.WithDrawInfo;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class WithDrawCashCallback extends JsonCallback {

    final BaseWithDrawCashActivity activity;

    WithDrawCashCallback(BaseWithDrawCashActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The cast is unchecked, so a response object that is not an LzyResponse would throw
     * ClassCastException here.
     */
    @Override
    public void onFailure(Object withDrawInfoLzyResponse, okhttp3.Call call, Response rawResponse) {
        handleFailure((LzyResponse) withDrawInfoLzyResponse, call, rawResponse);
    }

    @Override
    public void onSuccess(Object withDrawInfoLzyResponse, okhttp3.Call call, Response rawResponse) {
        handleSuccess((LzyResponse) withDrawInfoLzyResponse, call, rawResponse);
    }

    public void handleFailure(LzyResponse<WithDrawInfo> response, okhttp3.Call call, Response rawResponse) {
        activity.showLoginError(response != null ? response.getDesc() : "");
    }

    public void handleSuccess(LzyResponse<WithDrawInfo> response, okhttp3.Call call, Response rawResponse) {
        // Success hands the WeChat nickname and the withdraw id to the activity; a null response
        // or data would throw here.
        activity.setWeChatInfo(response.getData().getWeChatNickName(), response.getData().getId());
    }
}
