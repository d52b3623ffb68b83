/*
 * Keeps a comment cached locally while its send request has no network to go through. Before the
 * request starts, onBefore adds the comment to CommonDataManager under its trends id when the
 * network is unavailable. A success removes it under the same id, and a failure leaves the cache
 * as it is. The untyped onFailure and onSuccess overrides cast the result to SimpleResponse and
 * forward it to the typed handlers.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsComment;
import com.zallarix.lib.network.api.NetworkUtils;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;
import okhttp3.Call;

class CommentCacheCallback extends com.lzy.okcallback.JsonCallback {
    final BaseGameHubRefreshListViewFragment fragment;
    final TrendsComment comment;

    CommentCacheCallback(BaseGameHubRefreshListViewFragment fragment, final TrendsComment comment1) {
        super();
        this.fragment = fragment;
        comment = comment1;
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
    public void onBefore(com.lzy.okgo.request.BaseRequest request) {
        super.onBefore(request);
        if (!NetworkUtils.isNetworkAvailable()) {
            CommonDataManager.getInstance().addComment(comment, comment.getTrendsId());
        }
    }

    public void handleFailure(SimpleResponse response, Call call, Response httpResponse) {
    }

    public void handleSuccess(SimpleResponse response, Call call, Response httpResponse) {
        CommonDataManager.getInstance().removeComment(comment, comment.getTrendsId());
    }
}
