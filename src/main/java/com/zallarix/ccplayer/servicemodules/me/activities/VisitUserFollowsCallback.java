/*
 * Receives the follow list of a visited user and passes it to the activity. Live results are
 * always shown. Cached results first go through the library's own cache handler and are shown only
 * for the initial load type, so a cache hit cannot overwrite a refreshed or paged list. Failures
 * show the activity's error view.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.community.models.DoubleGameList;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class VisitUserFollowsCallback extends com.lzy.okcallback.JsonCallback {

    final VisitUserFollowsActivity activity;
    final int page;

    VisitUserFollowsCallback(VisitUserFollowsActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onCacheSuccess(Object o, okhttp3.Call call) {
        handleCacheSuccess((LzyResponse) o, call);
    }

    @Override
    public void onFailure(Object o, okhttp3.Call call, Response response2) {
        handleFailure((LzyResponse) o, call, response2);
    }

    @Override
    public void onSuccess(Object o, okhttp3.Call call, Response response2) {
        handleSuccess((LzyResponse) o, call, response2);
    }

    public void handleSuccess(LzyResponse<DoubleGameList> response, okhttp3.Call call, Response response2) {
        activity.showFollows(response.getData());
    }

    public void handleCacheSuccess(LzyResponse<DoubleGameList> response, okhttp3.Call call) {
        // Calls JsonCallback's cache handler directly, which this class's own onCacheSuccess
        // override would otherwise skip.
        super.onCacheSuccess(response, call);
        if (BaseXListViewActivity.isTypeInit(page)) {
            activity.showFollows(response.getData());
        }
    }

    /**
     * The response and HTTP details are ignored; every failure leads to the same error view.
     */
    public void handleFailure(LzyResponse<DoubleGameList> response, okhttp3.Call call, Response response2) {
        activity.showError();
    }
}
