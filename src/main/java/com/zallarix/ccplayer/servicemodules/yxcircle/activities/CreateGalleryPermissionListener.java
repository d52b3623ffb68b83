/*
 * Handles the storage-read permission result: once it is granted, the album screen opens for a
 * result with request code 1. CreateYXCircleActivity then receives the picked image in its
 * activity result, and a denial does nothing.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.content.Intent;

import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.localalbum.SystemAlbumActivity2;
import com.jiajiu.yxdm.R;

class CreateGalleryPermissionListener implements PermissionCallback {

    final CreateYXCircleActivity activity;

    CreateGalleryPermissionListener(CreateYXCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        Intent intent = SystemAlbumActivity2.createIntent(activity, 1, false, true);
        activity.startActivityForResult(intent, 1);
        // Slides the album in from the bottom and passes 0 so the current screen gets no exit
        // animation.
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    @Override
    public void onPermissionDenied() {

    }
}
