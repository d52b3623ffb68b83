/*
 * Handles the result of a favor toggle from PrComicAdapter.toggleFavor. On success the new state
 * and count are computed locally rather than read from the response. On failure
 * adapter.updateFavorState is called with 0.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.comic.models.Comic;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFCWrapper;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

class FavorCallback extends JsonCallback<SimpleResponse> {

    final PrComicAdapter adapter;
    final Comic comic;
    final View view;

    FavorCallback(PrComicAdapter adapter, Comic comic, View view) {
        this.adapter = adapter;
        this.comic = comic;
        this.view = view;
    }

    @Override
    public void onFailure(SimpleResponse objectSimpleResponse, Call call, Response response) {
        handleFailure(objectSimpleResponse, call, response);
    }

    @Override
    public void onSuccess(SimpleResponse objectSimpleResponse, Call call, Response response) {
        handleSuccess(objectSimpleResponse, call, response);
    }

    public void handleFailure(SimpleResponse objectSimpleResponse, Call call, Response response) {
        adapter.updateFavorState(0);
    }

    public void handleSuccess(SimpleResponse objectSimpleResponse, Call call, Response response) {
        // The comic has not changed yet, so its old values drive both fields. isMyFavor 0 with
        // favourNum 10 gives PwFCWrapper(1, 11), and isMyFavor 1 with favourNum 10 gives
        // PwFCWrapper(0, 9).
        int favourNum = comic.getIsMyFavor() > 0 ? comic.getFavourNum() - 1 : comic.getFavourNum() + 1;
        adapter.updateFavor(new PwFCWrapper(1 - comic.getIsMyFavor(), favourNum), comic, view);
    }
}
