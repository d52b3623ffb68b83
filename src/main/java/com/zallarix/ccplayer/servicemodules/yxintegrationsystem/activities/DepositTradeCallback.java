/*
 * Routes the reply of a withdraw-info request back to a BaseDepositTradeActivity. A failure shows
 * the response's description through showLoginError, and a success passes the WithDrawInfo payload
 * to openWithDrawCash.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import com.zallarix.ccplayer.servicemodules.yxcircle.models.WithDrawInfo;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class DepositTradeCallback extends JsonCallback {

    final BaseDepositTradeActivity activity;

    DepositTradeCallback(BaseDepositTradeActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The library hands the response over as Object, and it is cast to the raw LzyResponse so the
     * typed handler can take it.
     */
    @Override
    public void onFailure(Object withDrawInfoLzyResponse, okhttp3.Call call, Response rawResponse) {
        handleFailure((LzyResponse) withDrawInfoLzyResponse, call, rawResponse);
    }

    @Override
    public void onSuccess(Object withDrawInfoLzyResponse, okhttp3.Call call, Response rawResponse) {
        handleSuccess((LzyResponse) withDrawInfoLzyResponse, call, rawResponse);
    }

    /**
     * A null response yields empty text, so showLoginError is still called.
     */
    public void handleFailure(LzyResponse<WithDrawInfo> response, okhttp3.Call call, Response rawResponse) {
        activity.showLoginError(response != null ? response.getDesc() : "");
    }

    /**
     * Expects a non-null response; its data is passed on without a check.
     */
    public void handleSuccess(LzyResponse<WithDrawInfo> response, okhttp3.Call call, Response rawResponse) {
        activity.openWithDrawCash(response.getData());
    }
}
