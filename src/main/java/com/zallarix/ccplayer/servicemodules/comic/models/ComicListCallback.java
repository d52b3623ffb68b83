/*
 * Callback for channel, feed and list requests made by ComicListLoader. Cached responses go to
 * deliverComics, which uses them only for init loads. Network responses clear the shared list for
 * refresh types, append the page, and report whether the page held comics. convertSuccessAfter
 * blanks invalid titles and contents and then reads picture sizes from the urls.
 */
package com.zallarix.ccplayer.servicemodules.comic.models;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.comic.ComicContract;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

class ComicListCallback extends JsonCallback<LzyResponse<ComicList>> {
    final ComicListLoader owner;
    final ComicContract.Callback<ComicList> callback;
    final int type;

    ComicListCallback(ComicListLoader owner, ComicContract.Callback<ComicList> callback, int type) {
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
        // Refresh types start over; other types append, e.g. a second page of 20 after 20 gives 40
        // comics.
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
        // A size number too large for int throws here; it is caught and printed, and the remaining
        // pictures stay unparsed.
        try {
            owner.parsePictureSizes(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
