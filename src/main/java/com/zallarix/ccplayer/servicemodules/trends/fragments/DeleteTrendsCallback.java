package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.lzy.okcallback.LzyResponse;

/**
 * Handles the reply to deleting a trend. The raw callbacks cast the response and pass it to typed
 * handlers.
 */
class DeleteTrendsCallback extends com.lzy.okcallback.b {

    final BaseGameHubRefreshListViewFragment fragment;
    final Trends trends;

    DeleteTrendsCallback(BaseGameHubRefreshListViewFragment baseGameHubRefreshListViewFragment, Trends trends) {
        this.fragment = baseGameHubRefreshListViewFragment;
        this.trends = trends;
    }

    public void onFailure(Object lzyResponse, okhttp3.f call, okhttp3.al response) {
        handleFailure((LzyResponse) lzyResponse, call, response);
    }

    public void onSuccess(Object lzyResponse, okhttp3.f call, okhttp3.al response) {
        handleSuccess((LzyResponse) lzyResponse, call, response);
    }

    public void handleFailure(LzyResponse<String> lzyResponse, okhttp3.f call, okhttp3.al response) {
        // On failure the trend stays in the list. Only the error is shown.
        this.fragment.showResponseError(lzyResponse);
    }

    public void handleSuccess(LzyResponse<String> lzyResponse, okhttp3.f call, okhttp3.al response) {
        // The trend is removed locally only after the server confirms the delete.
        this.fragment.onTrendsDeleted(this.trends.getId());
    }
}
