/*
 * Bridges the JSON network callback for discovery options to DiscoveryFragment. The overridden
 * success and failure methods delegate to public handle methods: success passes the response data
 * to onOptsLoaded, and failure calls showLoadError.
 */
package com.zallarix.ccplayer.servicemodules.discovery.fragments;

import com.zallarix.ccplayer.servicemodules.discovery.models.WTDiscoverOpt;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

class DiscoveryLoadCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<WTDiscoverOpt>> {
    final DiscoveryFragment fragment;

    DiscoveryLoadCallback(DiscoveryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(LzyResponse<WTDiscoverOpt> response, Call call, Response rawResponse) {
        handleFailure(response, call, rawResponse);
    }

    @Override
    public void onSuccess(LzyResponse<WTDiscoverOpt> response, Call call, Response rawResponse) {
        handleSuccess(response, call, rawResponse);
    }

    public void handleFailure(LzyResponse<WTDiscoverOpt> response, Call call,
                              Response rawResponse){
        // The error text passed to the fragment is always empty.
        fragment.showLoadError("");
    }

    public void handleSuccess(final LzyResponse<WTDiscoverOpt> response,
                              Call call, Response rawResponse){
        // The payload goes to the fragment unchanged, without a null check. The fragment's
        // onOptsLoaded then refreshes the list.
        fragment.onOptsLoaded(response.getData());
    }
}
