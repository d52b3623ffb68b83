/*
 * Delivers discovery options loaded for WTDiscoverFragment. Success passes the response data to
 * onDiscoverLoaded, which rebuilds the item list, and failure shows a toast through showToast.
 * Both overrides delegate to public handle methods.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import com.zallarix.ccplayer.servicemodules.discovery.models.WTDiscoverOpt;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class WTDiscoverOptCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<WTDiscoverOpt>> {
    final WTDiscoverFragment fragment;

    WTDiscoverOptCallback(WTDiscoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(LzyResponse<WTDiscoverOpt> response, okhttp3.Call call, Response response2) {
        handleFailure(response, call, response2);
    }

    @Override
    public void onSuccess(LzyResponse<WTDiscoverOpt> response, okhttp3.Call call, Response response2) {
        handleSuccess(response, call, response2);
    }

    public void handleFailure(LzyResponse<WTDiscoverOpt> response, okhttp3.Call
            call, Response response2) {
        // Failure reports only through the fragment's toast helper; the options and the item list
        // stay as they were.
        fragment.showToast("");

    }

    public void handleSuccess(LzyResponse<WTDiscoverOpt> response, okhttp3.Call call,
                                 Response response2) {
        fragment.onDiscoverLoaded(response.getData());
    }
}
