/*
 * Receives the server's answer to a read report for one trend. Success changes nothing, and a
 * failure passes the response to the fragment's showResponseError.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Answer to the report that a trend was read; a refusal is shown.
 */
class MessageReadCallback extends com.lzy.okcallback.JsonCallback<SimpleResponse> {

    final BaseGameHubRefreshListViewFragment fragment;
    final Trends trends;

    MessageReadCallback(BaseGameHubRefreshListViewFragment fragment, Trends trends) {
        this.fragment = fragment;
        this.trends = trends;
    }

    @Override
    public void onSuccess(SimpleResponse response, Call call, Response rawResponse) {
    }

    @Override
    public void onFailure(SimpleResponse response, Call call, Response rawResponse) {
        fragment.showResponseError(response);
    }
}
