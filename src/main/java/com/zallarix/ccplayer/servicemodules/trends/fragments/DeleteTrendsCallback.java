/*
 * Sends the result of a request to delete one trend back to the fragment that issued it. The trend
 * is captured when the callback is built. On success its id is passed to onTrendsDeleted, and on
 * failure the whole response is passed to showResponseError for display.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.lzy.okcallback.LzyResponse;

class DeleteTrendsCallback extends com.lzy.okcallback.JsonCallback {

    final BaseGameHubRefreshListViewFragment fragment;
    final Trends trends;

    DeleteTrendsCallback(BaseGameHubRefreshListViewFragment baseGameHubRefreshListViewFragment, Trends trends) {
        this.fragment = baseGameHubRefreshListViewFragment;
        this.trends = trends;
    }

    public void onFailure(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        handleFailure((LzyResponse) lzyResponse, call, response);
    }

    public void onSuccess(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        handleSuccess((LzyResponse) lzyResponse, call, response);
    }

    public void handleFailure(LzyResponse<String> lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        this.fragment.showResponseError(lzyResponse);
    }

    public void handleSuccess(LzyResponse<String> lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        // Only the captured trend's id is used, and the string body of the response is not read.
        this.fragment.onTrendsDeleted(this.trends.getId());
    }
}
