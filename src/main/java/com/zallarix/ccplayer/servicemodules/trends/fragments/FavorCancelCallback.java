/*
 * Tracks the outcome of a favor request and keeps the shared favorSyncCount in step with it, since
 * both outcomes subtract one from the static counter. On a failure whose response description
 * equals the fixed text checked in handleAlreadyLiked, the matching favor is also dropped from
 * CommonDataManager's favor list.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavor;
import com.lzy.okcallback.LzyResponse;

import java.util.List;

import okhttp3.Response;
import okhttp3.Call;

class FavorCancelCallback extends com.lzy.okcallback.JsonCallback {
    final BaseGameHubRefreshListViewFragment fragment;
    final TrendsFavor favor;

    FavorCancelCallback (BaseGameHubRefreshListViewFragment fragment, TrendsFavor favor1) {
        super();
        this.fragment = fragment;
        favor = favor1;
    }

    @Override
    public void onFailure(Object response, Call call, Response httpResponse) {
        // The counter is lowered before the response is inspected, so it drops even when the
        // response is null.
        BaseGameHubRefreshListViewFragment.favorSyncCount -= 1;
        handleAlreadyLiked((LzyResponse)response, call, httpResponse);
    }

    @Override
    public void onSuccess(Object response, Call call, Response httpResponse) {
        handleSuccess((LzyResponse)response, call, httpResponse);
    }

    public void handleAlreadyLiked(LzyResponse<TrendsFavor> response, Call call, Response httpResponse) {
        if(response != null) {
            String desc = response.getDesc();
            if("已经赞过".equals(desc)) {
                // The entry is removed from the pending favor list that getFavorList returns,
                // matched by favor id.
                List<TrendsFavor> trendsFavors = CommonDataManager.getInstance().getFavorList();
                int i = 0;
                while(i < trendsFavors.size()) {
                    // Only the first favor with the same id is removed; the method returns right
                    // after, so any later duplicates stay.
                    if(trendsFavors.get(i).getId() == favor.getId()) {
                        trendsFavors.remove(i);
                        return;
                    }
                    i++;
                    continue;
                }
            }
        }
    }

    public void handleSuccess(LzyResponse<TrendsFavor> response, Call call, Response httpResponse) {
        // Counts down once the request has finished; onFailure does the same for a failure.
        BaseGameHubRefreshListViewFragment.favorSyncCount -= 1;
    }
}
