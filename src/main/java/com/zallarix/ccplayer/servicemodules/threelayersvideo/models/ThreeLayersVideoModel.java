/*
 * Contract for loading three-layer video data asynchronously and reading back what has been
 * gathered; results arrive through LoadCallback as empty, loaded or error.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.models;

import android.content.Context;

/**
 * The model for videos.
 */
public interface ThreeLayersVideoModel {

    public interface LoadCallback<T> {

        void onEmpty();

        void onLoaded(boolean fullLoaded);

        void onError(String msgErrorInfo, int code);
    }

    void loadData(Context context, int page, int categoryId, int subCategoryId, boolean needCache,int needShortVideo, long date, int loadData, LoadCallback<ThreeLayersVideoData> loadCallback);

    ThreeLayersVideoData getData();
}
