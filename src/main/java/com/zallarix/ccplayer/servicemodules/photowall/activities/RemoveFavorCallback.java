/*
 * Handles the server's answer to removing a favor from a news item. Both paths clear the
 * activity's actionPending flag. On success it lowers the item's favor count by one and redraws
 * the list; on failure it shows a toast.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import com.zallarix.ccplayer.servicemodules.discovery.models.IPushNews;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Answer to unfavoring a commented news: the count changes once the server agrees.
 */
class RemoveFavorCallback extends com.lzy.okcallback.JsonCallback<SimpleResponse> {

    final NewsActivity activity;
    final IPushNews news;

    RemoveFavorCallback(NewsActivity activity, IPushNews news) {
        this.activity = activity;
        this.news = news;
    }

    @Override
    public void onSuccess(SimpleResponse response, Call call, Response rawResponse) {
        // Cleared on both success and failure so the activity can accept its next action.
        activity.actionPending = false;
        news.dealFavorCount(-1);
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(SimpleResponse response, Call call, Response rawResponse) {
        activity.actionPending = false;
        // With no response object there is no server text to show, so the activity's noNetWorkTips
        // is shown instead.
        ToastUtil.show(activity, response != null ? response.getDesc() : activity.noNetWorkTips);
    }
}
