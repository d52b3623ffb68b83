/*
 * Callback for tag searches from ComicListLoader. It handles failure, cached and network results
 * in the same way as ComicListCallback. Its convertSuccessAfter only blanks invalid text and does
 * not parse picture sizes from urls.
 */
package com.zallarix.ccplayer.servicemodules.comic.models;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.comic.ComicContract;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

class ComicListLoadMoreCallback extends JsonCallback<LzyResponse<ComicList>> {
    final ComicListLoader owner;
    final ComicContract.Callback<ComicList> callback;
    final int type;

    ComicListLoadMoreCallback(ComicListLoader owner, ComicContract.Callback<ComicList> callback, int type) {
        this.owner = owner;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onFailure(LzyResponse<ComicList> response, Call call, Response response2) {
        // A null response reports an empty message and code 1.
        callback.onFailed(response == null ? "" : response.getDesc(), response == null ? 1 : response.getCode());
    }

    @Override
    public void onCacheSuccess(LzyResponse<ComicList> response, Call call) {
        super.onCacheSuccess(response, call);
        owner.deliverComics(response, type, callback);
    }

    @Override
    public void onSuccess(LzyResponse<ComicList> response, Call call, Response response2) {
        // Refresh types clear the accumulated list before this page is appended; other types only
        // append.
        if (BaseXListViewActivity.isTypeRefresh(type)) {
            owner.comicList.clear();
        }
        owner.comicList.add(response.getData());
        callback.onLoaded(owner.comicList, ComicList.hasMore(response.getData()));
    }

    @Override
    public void convertSuccessAfter(LzyResponse<ComicList> response, Call call, Response response2, boolean isFromCache) {
        super.convertSuccessAfter(response, call, response2, isFromCache);
        owner.sanitizeComics(response);
    }

}
