/*
 * Loads a page of tag videos for InTurnPlayFragment, takes the fragment's first video out of the
 * results and reports the rest. On the first page it also schedules InTurnPlayDelayedTask to start
 * Wi-Fi autoplay once the list has been filled.
 */
package com.zallarix.ccplayer.servicemodules.videos.fragments;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.videos.models.TagVideos;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;
import com.lzy.okcallback.JsonCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

class InTurnPlayCallback extends JsonCallback<LzyResponse<TagVideos>> {
    final int page;
    final InTurnPlayFragment fragment;

    InTurnPlayCallback(InTurnPlayFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void onFailure(LzyResponse<TagVideos> lzyResponse, Call call, Response response) {
        showError(lzyResponse, call, response);
    }

    @Override
    public void onSuccess(LzyResponse<TagVideos> lzyResponse, Call call, Response response) {
        handleVideoList(lzyResponse, call, response);
    }

    public void showError(LzyResponse<TagVideos> lzyResponse, Call call, Response response) {
        // The response is cast to SimpleResponse so that ApiRequests can extract its description.
        // That text goes to onLoadFailed.
        fragment.onLoadFailed(ApiRequests.getResponseDesc((SimpleResponse) lzyResponse));
    }

    public void handleVideoList(LzyResponse<TagVideos> lzyResponse, Call call, Response response) {
        ArrayList<VideoItemData> recommendDatas = lzyResponse.getData()
                .getRecommendDatas();

        // The first video is taken out of the fetched list and handed to the adapter if needed
        for (VideoItemData data : recommendDatas) {
            // Only the first match is removed, and the loop stops at once. Going on with the
            // for-each after removing from the ArrayList would throw
            // ConcurrentModificationException.
            if (data.getId() == fragment.firstVideoId) {
                if (fragment.needUploadVideoId) {
                    if (fragment.adapter != null) {
                        fragment.adapter.updateItem(data);
                    }
                }
                recommendDatas.remove(data);
                break;
            }
        }

        boolean hasMore = recommendDatas.size() > 0;
        // On page 0 with needUploadVideoId set, hasMore is forced to true even if nothing is left.
        // For example, one fetched video equal to firstVideoId leaves 0 items, yet more are still
        // reported.
        if (page == 0 && fragment.needUploadVideoId) {
            hasMore = true;
        }
        fragment.onDataLoaded(2, recommendDatas, hasMore);
        if (page == 0) {
            // Only page 0 posts the task, which runs autoPlayOnWifi on the list view 500 ms later.
            // Later pages never schedule it.
            fragment.getListView().postDelayed(new InTurnPlayDelayedTask(this), 500);
        }
    }
}
