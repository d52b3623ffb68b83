/*
 * Groups the contracts the comic screens share. Loaders fetch data and report through Callback,
 * and presenters turn those results into the ComicListCallback and ComicDirectoryCallback calls
 * that the screens implement. One request may be answered twice, first from cache and then from
 * the network.
 */
package com.zallarix.ccplayer.servicemodules.comic;

import com.zallarix.ccplayer.servicemodules.comic.models.ComicDirectory;
import com.zallarix.ccplayer.servicemodules.comic.models.ComicList;
import com.zallarix.widget.TagView;

import java.util.ArrayList;

/**
 * Views, loaders and callbacks of the comic screens.
 */
public interface ComicContract {

    /** Result of one load: onLoaded(data) for a cached copy, onLoaded(data, hasMore) for the network. */
    interface Callback<T> {
        void onLoaded(T data);

        void onLoaded(T data, boolean hasMore);

        void onFailed(String desc, int code);
    }

    interface ListLoader {
        void loadComics(Object tag, int channelIndex, int type, int channelId, long orderKey, Callback<ComicList> callback);

        void loadComicsByTag(Object tag, int type, TagView.Tag tagItem, long orderKey, String logKey, Callback<ComicList> callback);

        ComicList getComicList();
    }

    interface DirectoryLoader {
        void loadDirectory(Object tag, int type, Callback<ComicDirectory> callback);

        ArrayList<ComicDirectory.ComicInfo> getComicInfos();

        /**
         * The flag names the wanted order. ComicDirectoryPresenter passes the inverse of its own
         * reversed flag here.
         */
        void reverseComicInfos(boolean isAscend);
    }

    interface ComicListCallback {
        /**
         * isCache is true when the page came through Callback.onLoaded(data), and false for the
         * network answer.
         */
        void onComicListLoaded(ComicList comicList, int loadType, int loadPageMode, boolean isCache);

        void onComicListFailed(String errorMessage, int errorCode);
    }

    interface ComicDirectoryCallback {
        void onDirectoryLoaded(ComicDirectory comic);

        void onDirectoryFailed(String msg, int errorCode);
    }
}
