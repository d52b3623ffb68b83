package com.zallarix.lib.localalbum;

import com.zallarix.lib.permission.PermissionCallback;

/**
 * With storage access the browser reads the album; without it, it closes.
 */
class PermissionResultListener implements PermissionCallback {

    final BrowserAlbumLargeImagesActivity activity;

    PermissionResultListener(BrowserAlbumLargeImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        // Reading the album waits for the grant, since it needs storage access.
        activity.initFromCursor();
    }

    @Override
    public void onPermissionDenied(String permission, boolean forever) {
        // A denial closes the browser whether or not it is forever.
        activity.finish();
    }
}
