/*
 * Handles the camera permission result: once it is granted, the photo picker starts from
 * CreateYXCircleActivity. A denial is ignored, so the tap has no visible effect.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.util.PhotoPickerUtil;

class CreateCameraPermissionListener implements PermissionCallback {

    final CreateYXCircleActivity activity;

    CreateCameraPermissionListener(CreateYXCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        PhotoPickerUtil.pickPhotoFromActivity(activity, 1);
    }

    @Override
    public void onPermissionDenied() {

    }
}
