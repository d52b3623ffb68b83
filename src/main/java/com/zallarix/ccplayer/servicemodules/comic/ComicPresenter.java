/*
 * Bridges a ComicListCallback view and a ListLoader passed in by the caller. Both load methods
 * share one callback factory, which tags each result with the load type and page mode of its
 * request and marks whether it came from cache.
 */
package com.zallarix.ccplayer.servicemodules.comic;

import com.zallarix.ccplayer.servicemodules.comic.models.Comic;
import com.zallarix.ccplayer.servicemodules.comic.models.ComicList;
import com.zallarix.widget.TagView;

import java.util.List;

/**
 * Loads comic pages through a ListLoader and hands them to the view.
 */
public class ComicPresenter {

    private final ComicContract.ComicListCallback view;
    private final ComicContract.ListLoader loader;

    public ComicPresenter(ComicContract.ComicListCallback view, ComicContract.ListLoader loader) {
        this.view = view;
        this.loader = loader;
    }

    /** The list the loader fills; adapters hold this same list. */
    public List<Comic> getComics() {
        return loader.getComicList().getComics();
    }

    public void loadComicList(Object tag, int loadType, int channelId, int loadPageMode, long orderKey) {
        loader.loadComics(tag, loadType, loadPageMode, channelId, orderKey, callback(loadType, loadPageMode));
    }

    public void loadTagComicList(Object tag, int loadPageMode, TagView.Tag tagItem, long orderKey, String logKey) {
        // Tag loads report load type 0 to the view.
        loader.loadComicsByTag(tag, loadPageMode, tagItem, orderKey, logKey, callback(0, loadPageMode));
    }

    /**
     * Captures loadType and loadPageMode for each request, so overlapping loads still reach the
     * view with the values of the call that started them. Cached copies arrive with isCache true
     * and network pages with false. The network call's hasMore flag is not passed on.
     */
    private ComicContract.Callback<ComicList> callback(final int loadType, final int loadPageMode) {
        return new ComicContract.Callback<ComicList>() {
            @Override
            public void onLoaded(ComicList data) {
                view.onComicListLoaded(data, loadType, loadPageMode, true);
            }

            @Override
            public void onLoaded(ComicList data, boolean hasMore) {
                view.onComicListLoaded(data, loadType, loadPageMode, false);
            }

            @Override
            public void onFailed(String desc, int code) {
                view.onComicListFailed(desc, code);
            }
        };
    }
}
