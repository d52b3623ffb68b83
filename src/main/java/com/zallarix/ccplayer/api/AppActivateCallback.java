/*
 * Handles the app activation response. A successful parsed response hands its data to
 * AppActivate.handleAppActivate, a failure does nothing, and the conversion step defers to
 * JsonCallback unchanged. Each override only forwards to a public handle method that holds its
 * work.
 */
package com.zallarix.ccplayer.api;

import com.zallarix.ccplayer.servicemodules.discovery.models.AppActivate;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

final class AppActivateCallback extends JsonCallback<LzyResponse<AppActivate>> {

    @Override
    public void convertSuccessAfter(LzyResponse<AppActivate> data, Call call, Response response, boolean isNeedDefaultLoadingDialog) {
        handleConvertSuccess(data, call, response, isNeedDefaultLoadingDialog);
    }

    @Override
    public void onFailure(LzyResponse<AppActivate> response, Call call, Response rawResponse) {
        handleEmptyFailure(response, call, rawResponse);
    }

    @Override
    public void onSuccess(LzyResponse<AppActivate> response, Call call, Response rawResponse) {
        handleActivate(response, call, rawResponse);
    }

    public void handleActivate(LzyResponse<AppActivate> response, Call call, Response rawResponse) {
        // The result of getData() is passed on as is, null included.
        AppActivate.handleAppActivate(response.getData());
    }

    public void handleConvertSuccess(LzyResponse<AppActivate> data, Call call, Response response, boolean isNeedDefaultLoadingDialog) {
        super.convertSuccessAfter(data, call, response, isNeedDefaultLoadingDialog);
    }

    /**
     * Empty body, so a failed activation has no effect here.
     */
    public void handleEmptyFailure(LzyResponse<AppActivate> response, Call call, Response rawResponse) {

    }
}
