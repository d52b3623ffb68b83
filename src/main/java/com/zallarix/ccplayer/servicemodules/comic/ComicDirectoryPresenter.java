/*
 * Connects a directory screen to a ComicDirectoryLoader that the presenter creates itself.
 * loadDirectory forwards results to the view, while the chapter list and its order stay in the
 * loader; they are read through getComicInfoList and flipped through setReversed.
 */
package com.zallarix.ccplayer.servicemodules.comic;

import com.zallarix.ccplayer.servicemodules.comic.models.ComicDirectory;
import com.zallarix.ccplayer.servicemodules.comic.models.ComicDirectoryLoader;

import java.util.ArrayList;

/**
 * Loads a comic's directory and keeps the order the user chose.
 */
public class ComicDirectoryPresenter {

    private final ComicContract.ComicDirectoryCallback view;
    private final ComicContract.DirectoryLoader loader = new ComicDirectoryLoader();

    public ComicDirectoryPresenter(ComicContract.ComicDirectoryCallback view) {
        this.view = view;
    }

    public ArrayList<ComicDirectory.ComicInfo> getComicInfoList() {
        return loader.getComicInfos();
    }

    public void setReversed(boolean reversed) {
        // Reversed means not ascending, so the loader receives the opposite flag:
        // setReversed(true) passes false.
        loader.reverseComicInfos(!reversed);
    }

    public void loadDirectory(int comicId) {
        loader.loadDirectory(view, comicId, new ComicContract.Callback<ComicDirectory>() {
            @Override
            public void onLoaded(ComicDirectory data) {
                view.onDirectoryLoaded(data);
            }

            @Override
            public void onLoaded(ComicDirectory data, boolean hasMore) {
                // A network answer without data is dropped rather than shown, while a cached copy
                // is forwarded as it is.
                if (data != null) {
                    view.onDirectoryLoaded(data);
                }
            }

            @Override
            public void onFailed(String desc, int code) {
                view.onDirectoryFailed(desc, code);
            }
        });
    }
}
