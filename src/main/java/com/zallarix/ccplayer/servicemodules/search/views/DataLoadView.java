package com.zallarix.ccplayer.servicemodules.search.views;

/** A view that loads data: gets the data (with its key or message and page or code), or the failure. */
public interface DataLoadView<T> {

    void onSuccess(T data, String key, int page);

    void onFailure(int code, String msg);
}
