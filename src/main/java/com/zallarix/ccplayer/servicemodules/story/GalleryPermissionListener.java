/*
 * After storage permission is granted, it opens the local album picker from the dialog's activity
 * for a result; a denial does nothing.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.content.Intent;

import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.localalbum.SystemAlbumActivity2;
import com.jiajiu.yxdm.R;

class GalleryPermissionListener implements PermissionCallback {

    final RoleCreateDialog dialog;

    GalleryPermissionListener(RoleCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPermissionGranted() {
        if (dialog.activityRef.get() != null) {
            Intent intent = SystemAlbumActivity2.createIntent(dialog.activityRef.get(), 1, false, true);
            // Request code 2 is the one RoleCreateDialog.onActivityResult reads portraitPath from,
            // so the host activity must forward its results there.
            dialog.activityRef.get().startActivityForResult(intent, 2);
            dialog.activityRef.get().overridePendingTransition(R.anim.slide_bottom_in, 0);
        }

    }

    @Override
    public void onPermissionDenied() {

    }
}
