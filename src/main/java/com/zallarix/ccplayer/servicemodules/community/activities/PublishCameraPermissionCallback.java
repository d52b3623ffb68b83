/*
 * Opens the photo picker from the publish activity once the runtime permission request succeeds.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.util.PhotoPickerUtil;

class PublishCameraPermissionCallback implements PermissionCallback {
    final WebCommunityPublishActivity activity;

    PublishCameraPermissionCallback(WebCommunityPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        PhotoPickerUtil.pickPhotoFromActivity(this.activity, 1);
    }

    /**
     * Denial is ignored: no picker opens and nothing is shown to the user.
     */
    @Override
    public void onPermissionDenied() {
    }
}
