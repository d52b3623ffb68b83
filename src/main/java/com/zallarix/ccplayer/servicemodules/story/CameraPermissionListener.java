/*
 * Once camera permission is granted, it starts photo capture from the dialog's activity with
 * argument 1; a denial does nothing.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.app.Activity;

import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.util.PhotoPickerUtil;

class CameraPermissionListener implements PermissionCallback {

    final RoleCreateDialog dialog;

    CameraPermissionListener(RoleCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPermissionGranted() {
        PhotoPickerUtil.pickPhotoFromActivity((Activity) dialog.activityRef.get(), 1);
    }

    @Override
    public void onPermissionDenied() {

    }
}
