package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.lzy.okcallback.SimpleResponse;

import okhttp3.al;
import okhttp3.f;

/**
 * Counts down unfavorSyncCount once per finished request.
 */
class RequestCounterCallback extends com.lzy.okcallback.b {
    final BaseGameHubRefreshListViewFragment fragment;

    RequestCounterCallback(BaseGameHubRefreshListViewFragment param1) {
        super();
        fragment = param1;
    }

    @Override
    public void onFailure(Object response, f call, al httpResponse) {
        handleFailure((SimpleResponse)response, call, httpResponse);
    }

    @Override
    public void onSuccess(Object response, f call, al httpResponse) {
        handleSuccess((SimpleResponse)response, call, httpResponse);
    }

    /**
     * Failure and success both decrement, so the counter falls whatever the outcome.
     */
    public void handleFailure(SimpleResponse param1, f param2, al param3) {
        BaseGameHubRefreshListViewFragment.unfavorSyncCount -= 1;
    }

    public void handleSuccess(SimpleResponse param1, f param2, al param3) {
        BaseGameHubRefreshListViewFragment.unfavorSyncCount -= 1;
    }
}
