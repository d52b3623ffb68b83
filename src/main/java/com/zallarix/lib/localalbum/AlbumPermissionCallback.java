package com.zallarix.lib.localalbum;

import com.zallarix.lib.permission.PermissionCallback;

/**
 * Loads the album's folders once reading the storage is allowed; without it the album closes.
 */
class AlbumPermissionCallback implements PermissionCallback {

    final SystemAlbumActivity2 activity;

    AlbumPermissionCallback(SystemAlbumActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        // The activity is its own loader callbacks. initLoader reuses an existing loader with id 0
        // instead of starting again.
        activity.getSupportLoaderManager().initLoader(0, null, activity);
    }

    @Override
    public void onPermissionDenied(String permission, boolean forever) {
        // Any denial closes the album, whether once or forever.
        activity.finish();
    }
}
