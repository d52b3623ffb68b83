/*
 * Receives request results for YXCircleActivity, with JsonCallback hooks forwarding to
 * handleFailure and handleSuccess. Both handlers have empty bodies, so the response does not
 * change the screen.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;
import okhttp3.Call;

class YXCircleCallback extends com.lzy.okcallback.JsonCallback<SimpleResponse> {


    final YXCircleActivity activity;

    YXCircleCallback(YXCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(SimpleResponse response, Call call, Response realResponse) {
        handleFailure(response, call, realResponse);
    }

    @Override
    public void onSuccess(SimpleResponse response, Call call, Response realResponse) {
        handleSuccess(response, call, realResponse);
    }

    public void handleFailure(SimpleResponse response, Call call, Response realResponse) {


    }
    public void handleSuccess(SimpleResponse response, Call call, Response realResponse) {


    }
}
