package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavor;
import com.zallarix.lib.network.api.NetworkUtils;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;
import okhttp3.Call;

/**
 * Callback for a favor request whose success gives no new favor object.
 */
class FavorRequestCallback extends com.lzy.okcallback.JsonCallback {
    final BaseGameHubRefreshListViewFragment fragment;
    final TrendsFavor favor;
    final int position;

    FavorRequestCallback(BaseGameHubRefreshListViewFragment param1, TrendsFavor favor1, int param3) {
        super();
        fragment = param1;
        favor = favor1;
        position = param3;

    }

    @Override
    public void onFailure(Object response, Call call, Response httpResponse) {
       handleFailure((SimpleResponse)response, call, httpResponse);
    }

    @Override
    public void onSuccess(Object response, Call call, Response httpResponse) {
        handleSuccess((SimpleResponse)response, call, httpResponse);
    }

    @Override
    public void onBefore(com.lzy.okgo.request.BaseRequest param1) {
        super.onBefore(param1);
        // Offline, the favor is removed from the cache before the request goes out.
        if (!NetworkUtils.isNetworkAvailable()) {
            CommonDataManager.getInstance().removeFavor(favor);
        }
    }

    public void handleFailure(SimpleResponse param1, Call param2, Response param3) {
        String desc;
        if(param1 != null) {
            desc = param1.getDesc();
        } else {
            // Empty description when the response is null, so onFavorDeleteResult never receives
            // null from here.
            desc = "";
        }
        fragment.onFavorDeleteResult(position, favor, desc);
    }

    public void handleSuccess(SimpleResponse param1, Call param2, Response param3) {
        // Passes null because SimpleResponse carries no favor data.
        fragment.updateFavorId(position, favor, (TrendsFavor)null);
    }
}
