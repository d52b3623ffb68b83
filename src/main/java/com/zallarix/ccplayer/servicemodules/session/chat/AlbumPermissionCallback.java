package com.zallarix.ccplayer.servicemodules.session.chat;

import com.zallarix.lib.permission.PermissionCallback;

/**
 * Opens the album once the storage permission is granted.
 */
class AlbumPermissionCallback implements PermissionCallback {
    final ChatHelper helper;

    AlbumPermissionCallback(ChatHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPermissionGranted() {
        // ChatHelper.requestPermission always installs this callback, so any permission it grants
        // opens the album.
        helper.openAlbum();
    }
}
