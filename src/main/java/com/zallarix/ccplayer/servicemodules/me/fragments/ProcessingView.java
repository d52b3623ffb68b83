package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.content.Context;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoList;

/**
 * Callbacks a photo-processing presenter uses to drive its screen; state in onPhotosLoaded and
 * photoId in onResult identify the request that finished.
 */
public interface ProcessingView {
    void onPhotosLoaded(int state, PhotoList data);

    void showTips(String msg);

    void reloadPhotos();

    Context getContext();

    void hideProcessingDialog();

    void showProcessingDialog(boolean animate);

    void onResult(String msg, boolean success, int photoId);
}
