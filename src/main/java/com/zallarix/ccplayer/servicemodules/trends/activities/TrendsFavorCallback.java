/*
 * JSON callback for a favors list request that routes the outcome back to the favors activity. The
 * type given at construction picks the path on both failure and success: 0 is treated as a
 * refresh, so onRefreshFailed or onFavorsRefreshed is called, and any other value as loading more,
 * so onLoadFailed or onMoreFavorsLoaded is called. Only the unwrapped payload from
 * response.getData() reaches the activity.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavorList;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

class TrendsFavorCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<TrendsFavorList>> {

    final TrendsFavorActivity activity;
    final int type;

    TrendsFavorCallback(TrendsFavorActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onFailure(LzyResponse<TrendsFavorList> response, Call call, Response cacheResponse) {
        if (type == 0) {
            activity.onRefreshFailed();
        } else {
            activity.onLoadFailed();
        }
    }

    @Override
    public void onSuccess(LzyResponse<TrendsFavorList> response, Call call,
                          Response cacheResponse) {
        if (type == 0) {
            activity.onFavorsRefreshed(response.getData());
        } else {
            activity.onMoreFavorsLoaded(response.getData());
        }
    }

}
