/*
 * Loads one page of the user's game gifts and reports it to the activity. A network success always
 * forwards the gift list with the page type. A cached result is shown only when the page type is
 * the initial load, so cached data never reaches a refresh or load-more. A failure passes the page
 * type to showError.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.me.models.GameGiftList;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class MyGameGiftCallback extends com.lzy.okcallback.JsonCallback {

    final MyGameGiftActivity activity;
    final int page;

    MyGameGiftCallback(MyGameGiftActivity activity, int page) {
        this.activity = activity;
        this.page = page;
    }

    @Override
    public void onCacheSuccess(Object o, okhttp3.Call call) {
        handleCacheSuccess((LzyResponse) o, call);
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
        activity.showError(page);
    }

    public void handleSuccess(LzyResponse<GameGiftList> response, okhttp3.Call call, Response response2) {
        // Needs response.getData() to be non-null on success, since the gift list is read from it
        // directly.
        activity.onLoadComplete(page, response.getData().getGameGifts());
    }

    public void handleCacheSuccess(LzyResponse<GameGiftList> response, okhttp3.Call call) {
        if (BaseXListViewActivity.isTypeInit(page)) {
            activity.onLoadComplete(page, response.getData().getGameGifts());
        }
    }
}
