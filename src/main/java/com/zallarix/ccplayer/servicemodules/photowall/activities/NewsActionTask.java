/*
 * A Runnable that looks up the PhotoWall a news points at in PhotoWallTable by its object id, then
 * moves to the UI thread to show it. A local row opens at once. Otherwise one server request for
 * the same id follows, and a missing or failed answer shows the activity's network error.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.database.PhotoWallTable;
import com.zallarix.ccplayer.servicemodules.discovery.models.IPushNews;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Finds the picture a news is about, from the local table or else from the server, and opens its
 * detail.
 */
class NewsActionTask implements Runnable {

    final NewsActivity activity;
    final IPushNews news;

    NewsActionTask(NewsActivity activity, IPushNews news) {
        this.activity = activity;
        this.news = news;
    }

    @Override
    public void run() {
        // The table lookup runs on whichever thread runs this task. Its result is captured as
        // final for the UI-thread block.
        final PhotoWall local = PhotoWallTable.queryById(news.getObjId());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Showing the picture and starting the server request both happen on the UI
                // thread.
                if (local != null) {
                    activity.showPhotoWall(local);
                } else {
                    ApiRequests.getPhotoWall(activity, news.getObjId(), new com.lzy.okcallback.JsonCallback<LzyResponse<PhotoWall>>() {
                        @Override
                        public void onSuccess(LzyResponse<PhotoWall> response, Call call, Response rawResponse) {
                            // A success with no data, e.g. a response whose data is null, also
                            // shows the network error.
                            if (response != null && response.getData() != null) {
                                activity.showPhotoWall(response.getData());
                            } else {
                                activity.showNetError();
                            }
                        }

                        @Override
                        public void onFailure(LzyResponse<PhotoWall> response, Call call, Response rawResponse) {
                            activity.showNetError();
                        }
                    });
                }
            }
        });
    }
}
