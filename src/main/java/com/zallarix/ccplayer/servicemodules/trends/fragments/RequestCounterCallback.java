/*
 * Counts down the fragment's static unfavorSyncCount once a request completes, whether it succeeds
 * or fails. The response itself is never read, so the counter falls by exactly one per finished
 * request, whatever the server returns.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;
import okhttp3.Call;

class RequestCounterCallback extends com.lzy.okcallback.JsonCallback {
    final BaseGameHubRefreshListViewFragment fragment;

    RequestCounterCallback(BaseGameHubRefreshListViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object response, Call call, Response httpResponse) {
        handleFailure((SimpleResponse)response, call, httpResponse);
    }

    @Override
    public void onSuccess(Object response, Call call, Response httpResponse) {
        handleSuccess((SimpleResponse)response, call, httpResponse);
    }

    public void handleFailure(SimpleResponse response, Call call, Response httpResponse) {
        // Failure counts the same as success; without this decrement the counter would stay raised
        // after a failed request.
        BaseGameHubRefreshListViewFragment.unfavorSyncCount -= 1;
    }

    public void handleSuccess(SimpleResponse response, Call call, Response httpResponse) {
        BaseGameHubRefreshListViewFragment.unfavorSyncCount -= 1;
    }
}
