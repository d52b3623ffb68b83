/*
 * Receives the result of a comic favor-removal request. On success it applies the returned
 * PwFCWrapper to the activity's comic through applyFavorResult; on failure it shows the
 * removal-failure message.
 */
package com.zallarix.ccplayer.servicemodules.comic.activities;

import com.zallarix.ccplayer.servicemodules.photowall.models.PwFCWrapper;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

class FavorRemoveCallback extends com.lzy.okcallback.JsonCallback {
    final ComicDetailActivity activity;
    FavorRemoveCallback(ComicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object o, Call call, Response response) {
        handleFailure((LzyResponse) o, call, response);
    }

    @Override
    public void onSuccess(Object o, Call call, Response response) {
        handleSuccess((LzyResponse) o, call, response);
    }

    public void handleFailure(LzyResponse<PwFCWrapper> lzyResponse, Call call, Response response) {
        // 1 selects the removal-failure text in showFavorFailure.
        this.activity.showFavorFailure(1);
    }

    public void handleSuccess(LzyResponse<PwFCWrapper> lzyResponse, Call call, Response response) {
        // Unlike the add callback, this shows no toast with the server's description.
        this.activity.applyFavorResult(lzyResponse.getData(), this.activity.comic);
    }
}
