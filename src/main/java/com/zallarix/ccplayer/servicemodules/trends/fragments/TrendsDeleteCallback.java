/*
 * Finishes a request to delete one trend. A failure shows the server's response as an error
 * through the fragment, and a success tells the fragment which trend id was deleted. Both untyped
 * callbacks cast the result to SimpleResponse before forwarding.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;
import okhttp3.Call;

class TrendsDeleteCallback extends com.lzy.okcallback.JsonCallback {
    final BaseGameHubRefreshListViewFragment fragment;
    final Trends trends;

    TrendsDeleteCallback(BaseGameHubRefreshListViewFragment fragment, final Trends trends1) {
        super();
        this.fragment = fragment;
        trends = trends1;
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
        fragment.showResponseError(response);
    }

    public void handleSuccess(SimpleResponse response, Call call, Response httpResponse) {
        // The trend is captured at construction, so this reports the id of the trend the request
        // was built for, not whatever the list holds at that moment.
        fragment.onTrendsDeleted(trends.getId());
    }
}
