package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.util.PhotoPickerUtil;

/**
 * Opens the photo picker with request 1 once permission is granted; a denial does nothing.
 */
class PublishCameraPermissionCallback implements PermissionCallback {
    final WebCommunityPublishActivity this$0;

    PublishCameraPermissionCallback(WebCommunityPublishActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onPermissionGranted() {
        PhotoPickerUtil.pickPhotoFromActivity(this.this$0, 1);
    }

    @Override
    public void onPermissionDenied() {
    }
}
