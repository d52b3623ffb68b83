/*
 * Handles the result of a collect toggle sent by PrComicAdapter.toggleCollect. The comic's state
 * changes only here, after the server reports success. On failure the server's description is
 * shown as a toast and the comic is left untouched.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.comic.models.Comic;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

class CollectCallback extends JsonCallback<SimpleResponse> {

    final PrComicAdapter adapter;
    final Comic comic;
    final View view;

    CollectCallback(PrComicAdapter adapter, Comic comic, View view) {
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
        ToastUtil.show(adapter.getContext(), ApiRequests.getResponseDesc(objectSimpleResponse));
    }

    public void handleSuccess(SimpleResponse objectSimpleResponse, Call call, Response response) {
        // Flips the state the same way toggleCollect chose its request flag: a collectAt of 5
        // becomes 0, and 0 becomes 1, because any positive value counts as collected.
        comic.setCollectAt(comic.getCollectAt() > 0 ? 0 : 1);
        // The adapter then posts ComicEvent, and the base adapter also redraws the icon.
        adapter.postCollectEvent(view, comic);
    }
}
