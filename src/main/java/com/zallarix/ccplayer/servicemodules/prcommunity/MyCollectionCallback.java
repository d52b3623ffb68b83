/*
 * Loads one page of the user's collected comics into the fragment's presenter list.
 * convertSuccessAfter passes the parsed data to fragment.parseSizes. onSuccess replaces or extends
 * the list and reports whether anything arrived. onFailure only tells the fragment that the load
 * failed.
 */
package com.zallarix.ccplayer.servicemodules.prcommunity;

import com.zallarix.ccplayer.servicemodules.comic.models.ComicList;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

class MyCollectionCallback extends JsonCallback<LzyResponse<ComicList>> {

    final PrMyCollectionListFragment fragment;
    final int page;

    MyCollectionCallback(PrMyCollectionListFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public void convertSuccessAfter(LzyResponse<ComicList> comicListLzyResponse, Call call, Response response, boolean isFromCache) {
        // The superclass runs first, so the library's own handling is kept before sizes are
        // parsed.
        super.convertSuccessAfter(comicListLzyResponse, call, response, isFromCache);
        handleConvertSuccess(comicListLzyResponse, call, response, isFromCache);
    }

    @Override
    public void onFailure(LzyResponse<ComicList> comicListLzyResponse, Call call, Response response) {
        handleFailure(comicListLzyResponse, call, response);
    }

    @Override
    public void onSuccess(LzyResponse<ComicList> comicListLzyResponse, Call call, Response response) {
        handleSuccess(comicListLzyResponse, call, response);
    }

    public void handleFailure(LzyResponse<ComicList> comicListLzyResponse, Call call, Response response) {
        fragment.onLoadFailed();
    }

    public void handleSuccess(LzyResponse<ComicList> comicListLzyResponse, Call call, Response response) {
        // Only page 2 appends. Every other page number, including 1 and 3, clears the list first,
        // so a page-3 result would replace the comics already loaded.
        if (page != 2) {
            fragment.presenter.getComics().clear();
        }
        fragment.presenter.getComics().addAll(comicListLzyResponse.getData().getComics());
        // True when this page held at least one comic, whatever the list held before.
        fragment.onComicsLoaded(comicListLzyResponse.getData().getComics().size() > 0);
    }

    public void handleConvertSuccess(LzyResponse<ComicList> comicListLzyResponse, Call call, Response response, boolean isFromCache) {
        try {
            fragment.parseSizes(comicListLzyResponse.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
