/*
 * Carries one gift search reply back to the search activity. A successful reply hands the gift
 * list to onLoadComplete, together with the page value this callback was built with. Any failure
 * shows the empty state, not an error.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.ccplayer.servicemodules.me.models.GameGiftList;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class SearchGiftCallback extends com.lzy.okcallback.JsonCallback {

    final SearchGiftActivity activity;

    final int page;

    SearchGiftCallback(SearchGiftActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onFailure(Object o, okhttp3.Call call, Response response2) {
        handleFailure((LzyResponse) o, call, response2);
    }

    @Override
    public void onSuccess(Object o, okhttp3.Call call, Response response2) {
        handleSuccess((LzyResponse) o, call, response2);
    }

    public void handleFailure(LzyResponse<GameGiftList> response, okhttp3.Call call, Response response2) {
        activity.showEmpty();
    }

    public void handleSuccess(LzyResponse<GameGiftList> response, okhttp3.Call call, Response response2) {
        // Needs response.getData() to be non-null, since the gift list is read from it directly.
        activity.onLoadComplete(page, response.getData().getGameGifts());
    }
}
