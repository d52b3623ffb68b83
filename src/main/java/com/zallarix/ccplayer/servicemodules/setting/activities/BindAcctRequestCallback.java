/*
 * Receives the result of the bindAccount request started by BindAcctClickListener and hands it to
 * the activity: a failure passes the response to onBindFailed, and a success calls onBindSuccess.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;
import okhttp3.Call;

class BindAcctRequestCallback extends JsonCallback<SimpleResponse> {

    /**
     * Held only so the activity can be reached as listener.activity.
     */
    final BindAcctClickListener listener;

    BindAcctRequestCallback(BindAcctClickListener listener){
        super();
        this.listener = listener;
    }

    @Override
    public void onFailure(SimpleResponse lzyResponse, Call call, Response response) {
        handleFailure(lzyResponse, call, response);
    }

    @Override
    public void onSuccess(SimpleResponse lzyResponse, Call call, Response response) {
        handleSuccess(lzyResponse, call, response);
    }

    /**
     * The overrides only forward to these public methods, so the same routing can also be called
     * directly with a response.
     */
    public void handleFailure(SimpleResponse lzyResponse, Call call, Response response) {
        listener.activity.onBindFailed(lzyResponse);
    }

    public void handleSuccess(SimpleResponse lzyResponse, Call call, Response response) {
        listener.activity.onBindSuccess();
    }
}
