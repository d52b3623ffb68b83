/*
 * Handles each page answer for NewsActivity. The activity's busy flag tells an appended page from
 * a first page, and it is cleared on every answer.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import com.zallarix.ccplayer.servicemodules.discovery.models.IPushNews;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWallPushNews;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A page of news for NewsActivity: the first page replaces the list, a page asked for by
 * LoadMoreRunnable (busy) is appended; a short page ends paging.
 */
class NewsRequest extends com.lzy.okcallback.JsonCallback<LzyResponse<ArrayList<PhotoWallPushNews>>> {

    final NewsActivity activity;

    NewsRequest(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LzyResponse<ArrayList<PhotoWallPushNews>> response, Call call, Response rawResponse) {
        // A null response or null data counts as an empty page, so an empty first page clears the
        // list and ends paging.
        ArrayList<PhotoWallPushNews> page = response == null || response.getData() == null
                ? new ArrayList<PhotoWallPushNews>() : response.getData();
        // busy still set means LoadMoreRunnable sent this request, so the news shown stay and the
        // page goes after them.
        if (!activity.busy) {
            activity.newsList.clear();
        }
        activity.busy = false;
        for (IPushNews news : page) {
            activity.newsList.add(news);
        }
        activity.adapter.notifyDataSetChanged();
        activity.updateRightButtonState();
        activity.succeed();
        // A full page keeps the load-more footer: if pageSize were 20, then 20 items keep it and
        // 19 hide it.
        activity.handleFooterView(page.size() >= activity.pageSize);
    }

    @Override
    public void onFailure(LzyResponse<ArrayList<PhotoWallPushNews>> response, Call call, Response rawResponse) {
        // busy is cleared on failure too, so the next answer counts as a first page unless a new
        // load-more sets the flag again.
        activity.busy = false;
        activity.fail();
        activity.showNetError();
    }
}
