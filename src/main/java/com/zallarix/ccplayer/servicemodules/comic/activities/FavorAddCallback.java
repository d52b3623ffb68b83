/*
 * Receives the result of a comic favor-add request and forwards it to ComicDetailActivity. On
 * success it applies the returned PwFCWrapper to the activity's comic and shows the server's
 * description as a toast; on failure it shows the add-failure message.
 */
package com.zallarix.ccplayer.servicemodules.comic.activities;

import com.zallarix.ccplayer.servicemodules.community.GameStrategyDetailPresenter;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFCWrapper;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

class FavorAddCallback extends com.lzy.okcallback.JsonCallback {
    final ComicDetailActivity activity;
    FavorAddCallback(ComicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object o, Call call, Response response) {
        // The raw result is cast to LzyResponse before being handed to the typed handlers.
        handleFailure((LzyResponse) o, call, response);
    }

    @Override
    public void onSuccess(Object o, Call call, Response response) {
        handleSuccess((LzyResponse) o, call, response);
    }

    public void handleFailure(LzyResponse<PwFCWrapper> lzyResponse, Call call, Response response) {
        this.activity.showFavorFailure(0);
    }

    public void handleSuccess(LzyResponse<PwFCWrapper> lzyResponse, Call call, Response response) {
        this.activity.applyFavorResult(lzyResponse.getData(), this.activity.comic);
        GameStrategyDetailPresenter.showToast(lzyResponse.getDesc());
    }
}
