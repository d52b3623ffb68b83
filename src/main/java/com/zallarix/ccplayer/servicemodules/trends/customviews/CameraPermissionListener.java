/*
 * When the camera permission is granted, starts photo capture through PhotoPickerUtil from the
 * owner's activity; a denial is ignored.
 */
package com.zallarix.ccplayer.servicemodules.trends.customviews;

import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.util.PhotoPickerUtil;

class CameraPermissionListener implements PermissionCallback {
    final SendPicManager owner;

    CameraPermissionListener(SendPicManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionGranted() {
        PhotoPickerUtil.pickPhotoFromActivity(owner.activity, 1);
    }

    @Override
    public void onPermissionDenied() {

    }
}
