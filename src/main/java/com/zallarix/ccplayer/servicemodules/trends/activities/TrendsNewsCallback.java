/*
 * JSON callback for a news request that reports back to the news activity. On failure it shows the
 * activity's no-network tip. On success it passes the page and type given at construction to
 * onRequestResult. When type is 1, the cached response for the user message URL is removed after
 * conversion.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okgo.cache.CacheManager;

import okhttp3.Response;
import okhttp3.Call;

class TrendsNewsCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<String>> {

    final TrendsNewsActivity activity;
    final int page;
    final int type;

    TrendsNewsCallback(TrendsNewsActivity activity, int type, int page) {
        this.activity = activity;
        this.type = type;
        this.page = page;
    }

    @Override
    public void onFailure(LzyResponse<String> response, Call call, Response cacheResponse) {
        ToastUtil.show(activity.noNetWorkTips);
    }

    @Override
    public void onSuccess(LzyResponse<String> response, Call call,
                          Response cacheResponse) {
        activity.onRequestResult(page, type);
    }

    @Override
    public void convertSuccessAfter(LzyResponse<String> response, Call call,
                                    Response cacheResponse, boolean succeed) {
        // The parent's post-conversion step runs first. The cache entry is removed whatever the
        // succeed flag says.
        super.convertSuccessAfter(response, call, cacheResponse, succeed);
        if (type == 1) {
            CacheManager.INSTANCE.remove(ApiUrls.getUserMsgUrl());
        }
    }

}
