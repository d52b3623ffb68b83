package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import com.zallarix.ccplayer.servicemodules.yxcircle.models.WithDrawInfo;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.al;

/**
 * Routes the trade info response back to the owning activity.
 */
class DepositTradeCallback extends JsonCallback {

    final BaseDepositTradeActivity activity;

    DepositTradeCallback(BaseDepositTradeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(Object withDrawInfoLzyResponse, okhttp3.f call, al rawResponse) {
        handleFailure((LzyResponse) withDrawInfoLzyResponse, call, rawResponse);
    }

    @Override
    public void onSuccess(Object withDrawInfoLzyResponse, okhttp3.f call, al rawResponse) {
        handleSuccess((LzyResponse) withDrawInfoLzyResponse, call, rawResponse);
    }

    public void handleFailure(LzyResponse<WithDrawInfo> response, okhttp3.f call, al rawResponse) {
        // A missing response body is reported with an empty message.
        activity.onTradeInfoFailed(response != null ? response.getDesc() : "");
    }

    public void handleSuccess(LzyResponse<WithDrawInfo> response, okhttp3.f call, al rawResponse) {
        // Assumes a non-null response; only the failure path checks for null.
        activity.onTradeInfoLoaded(response.getData());
    }
}
