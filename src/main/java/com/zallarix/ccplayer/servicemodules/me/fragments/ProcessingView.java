package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.content.Context;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoList;

/**
 * Callbacks a photo-processing presenter uses to drive its screen; state in onPhotosLoaded and
 * loadType in onDataLoaded identify the request that finished.
 */
public interface ProcessingView {
    void onPhotosLoaded(int state, PhotoList data);

    void onLoadError(String msg);

    void hideLoadingView();

    Context getContext();

    void hideProcessingDialog();

    void showProcessingDialog(boolean animate);

    void onDataLoaded(String msg, boolean hasMore, int loadType);
}
