/*
 * After the camera permission is granted, starts photo capture from the registration fragment
 * through PhotoPickerUtil with request code 1; a denial does nothing.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.util.PhotoPickerUtil;

class CameraPermissionCallback implements PermissionCallback {

    final RegisterImproveDataFragment fragment;

    CameraPermissionCallback(RegisterImproveDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted() {
        PhotoPickerUtil.pickPhotoFromFragment(fragment, 1);
    }

    @Override
    public void onPermissionDenied() {

    }
}
