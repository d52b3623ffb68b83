package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.lzy.okcallback.SimpleResponse;

import okhttp3.al;
import okhttp3.f;

/**
 * Callback whose success and failure handlers both ignore the result.
 */
class YXCircleCallback extends com.lzy.okcallback.b<SimpleResponse> {


    final YXCircleActivity activity;

    YXCircleCallback(YXCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(SimpleResponse response, f call, al realResponse) {
        handleFailure(response, call, realResponse);
    }

    @Override
    public void onSuccess(SimpleResponse response, f call, al realResponse) {
        handleSuccess(response, call, realResponse);
    }

    /**
     * Failures are currently swallowed.
     */
    public void handleFailure(SimpleResponse response, f call, al realResponse) {


    }
    public void handleSuccess(SimpleResponse response, f call, al realResponse) {


    }
}
