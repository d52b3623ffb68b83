package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import com.zallarix.ccplayer.servicemodules.yxcircle.models.WithDrawInfo;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.al;

class WithDrawCashCallback extends JsonCallback {

    final BaseWithDrawCashActivity activity;

    WithDrawCashCallback(BaseWithDrawCashActivity activity) {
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
        // A null response is shown as an empty error message.
        activity.showLoadError(response != null ? response.getDesc() : "");
    }

    public void handleSuccess(LzyResponse<WithDrawInfo> response, okhttp3.f call, al rawResponse) {
        // Success is routed through onError, passing the WeChat nickname and the id as message and
        // code; a null response or data would throw here.
        activity.onError(response.getData().getWeChatNickName(), response.getData().getId());
    }
}
