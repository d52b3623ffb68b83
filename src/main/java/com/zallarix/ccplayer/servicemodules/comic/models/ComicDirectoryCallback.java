/*
 * Network callback for one directory request, tied to a ComicDirectoryLoader and a directory type.
 * convertSuccessAfter fills chapter ids and saves non-empty parsed directories to AppCache under
 * that type. onSuccess copies a non-empty result into the loader's shared directory and stores its
 * update time in AppSettings, which the loader sends with the next request.
 */
package com.zallarix.ccplayer.servicemodules.comic.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.comic.ComicContract;
import com.zallarix.util.cache.AppCache;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

class ComicDirectoryCallback extends JsonCallback<LzyResponse<ComicDirectory>> {
    final ComicDirectoryLoader owner;
    final ComicContract.Callback<ComicDirectory> callback;
    final int directoryType;

    ComicDirectoryCallback(ComicDirectoryLoader owner, ComicContract.Callback<ComicDirectory> callback, int directoryType) {
        this.owner = owner;
        this.callback = callback;
        this.directoryType = directoryType;
    }

    @Override
    public void onFailure(LzyResponse<ComicDirectory> response, Call call, Response response2) {
        callback.onFailed(ApiRequests.getResponseDesc((SimpleResponse) response), ApiRequests.getResponseCode(response));
    }

    @Override
    public void onCacheSuccess(LzyResponse<ComicDirectory> response, Call call) {
        // Ignores the cached response object and reads the directory from AppCache by type;
        // nothing is delivered when that entry is missing.
        ComicDirectory directory = AppCache.getComicDirectory(directoryType);
        if (directory != null) {
            owner.directory.update(directory);
            callback.onLoaded(directory);
        }
    }

    @Override
    public void onSuccess(LzyResponse<ComicDirectory> response, Call call, Response response2) {
        ComicDirectory directory = response.getData();
        if (directory != null && !directory.isNull()) {
            owner.directory.update(directory);
            AppSettings.setComicDirect(owner.directory.getUpdateTime(), directoryType);
        }
        // onLoaded is called even for a null or empty directory, with false as the second
        // argument.
        callback.onLoaded(directory, false);
    }

    @Override
    public void convertSuccessAfter(LzyResponse<ComicDirectory> response, Call call, Response response2, boolean isFromCache) {
        ComicDirectory directory = response.getData();
        if (directory != null && !directory.isNull()) {
            directory.getId();
            AppCache.saveComicDirectory(directory, directoryType);
        }
    }

}
