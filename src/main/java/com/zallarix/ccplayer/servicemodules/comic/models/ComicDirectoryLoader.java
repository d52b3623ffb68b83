/*
 * Keeps one ComicDirectory that its callbacks update in place, and requests directories along with
 * the update time last stored for the type.
 */
package com.zallarix.ccplayer.servicemodules.comic.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.comic.ComicContract;

import java.util.ArrayList;
import java.util.Collections;

public class ComicDirectoryLoader implements ComicContract.DirectoryLoader {

    ComicDirectory directory = new ComicDirectory();

    @Override
    public void loadDirectory(Object tag, int type, ComicContract.Callback<ComicDirectory> callback) {
        long updateTime = AppSettings.getComicDirect(type);
        ApiRequests.getComicDirectory(tag, 0, type, updateTime, new ComicDirectoryCallback(this, callback, type));
    }

    @Override
    public ArrayList<ComicDirectory.ComicInfo> getComicInfos() {
        return directory.getComicInfo();
    }

    @Override
    public void reverseComicInfos(boolean isAscend) {
        // Each call flips the current order in place; a directory with no name and no description
        // is left unchanged.
        if (directory.isNull()) {
            return;
        }
        Collections.reverse(directory.getComicInfo());
    }

}
