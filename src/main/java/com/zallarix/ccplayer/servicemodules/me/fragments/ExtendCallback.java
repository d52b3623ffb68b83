/*
 * Routes the result of a request for Extend data back to GLMeFragment. onFailure and onSuccess
 * each forward to a public handle method, so either path can also be called directly with the same
 * arguments.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import com.zallarix.ccplayer.servicemodules.discovery.models.Extend;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class ExtendCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<Extend>> {
    final GLMeFragment fragment;

    ExtendCallback(GLMeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(LzyResponse<Extend> response, okhttp3.Call call, Response response2) {
        handleFailure(response, call, response2);
    }

    @Override
    public void onSuccess(LzyResponse<Extend> response, okhttp3.Call call, Response response2) {
        handleSuccess(response, call, response2);
    }

    /**
     * A failed request only sets up the title bar; the response itself is ignored.
     */
    public void handleFailure(LzyResponse<Extend> response, okhttp3.Call call,
                                 Response response2) {
        fragment.setupTitleBar();
    }

    /**
     * Passes the response payload to postExtendEvent.
     */
    public void handleSuccess(LzyResponse<Extend> response, okhttp3.Call call,
                                 Response response2) {
        fragment.postExtendEvent(response.getData());
    }
}
