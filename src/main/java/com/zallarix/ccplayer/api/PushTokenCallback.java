/*
 * Handles the reply to sending the push token. Success and failure make the same OkGo call with
 * the application context and differ only in their debug log line.
 */
package com.zallarix.ccplayer.api;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.util.AppLogger;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.SimpleResponse;
import com.lzy.okgo.OkGo;

import okhttp3.Call;
import okhttp3.Response;

final class PushTokenCallback extends JsonCallback<SimpleResponse> {

    @Override
    public void onFailure(SimpleResponse response, Call call, Response rawResponse) {
        handleFailure(response, call, rawResponse);
    }

    @Override
    public void onSuccess(SimpleResponse response, Call call, Response rawResponse) {
        handleSuccess(response, call, rawResponse);
    }

    public void handleFailure(SimpleResponse response, Call call, Response rawResponse) {
        OkGo.a().a(AppContext.getInstance());
        if (AppLogger.isDebugEnabled()) {
            // A null response logs an empty description instead of calling getDesc.
            AppLogger.info("sendPushTokenListener", "onException= " + (response != null ? response.getDesc() : ""));
        }
    }

    public void handleSuccess(SimpleResponse response, Call call, Response rawResponse) {
        // Same call as on failure, so it is made whatever the outcome.
        OkGo.a().a(AppContext.getInstance());
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("sendPushTokenListener", "onDone");
        }
    }
}
