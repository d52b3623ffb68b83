/*
 * Hands a visit-user response to MeFragment: a successful response's data goes to
 * onVisitUserLoaded, with onSuccess and onFailure both routed through public handle methods.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import com.zallarix.ccplayer.servicemodules.login.models.VisitUser;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class VisitUserCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<VisitUser>> {
    final MeFragment fragment;

    VisitUserCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(LzyResponse<VisitUser> response, okhttp3.Call call, Response response2) {
        handleFailure(response, call, response2);
    }

    @Override
    public void onSuccess(LzyResponse<VisitUser> response, okhttp3.Call call, Response response2) {
        handleSuccess(response, call, response2);
    }

    /**
     * Failure is ignored, so the fragment keeps whatever it showed before and gets no callback.
     */
    public void handleFailure(LzyResponse<VisitUser> response, okhttp3.Call
            call, Response response2) {

    }

    public void handleSuccess(LzyResponse<VisitUser> response, okhttp3.Call
            call, Response response2) {
        fragment.onVisitUserLoaded(response.getData());
    }
}
