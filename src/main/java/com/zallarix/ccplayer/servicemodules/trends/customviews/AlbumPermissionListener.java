/*
 * Once storage permission is granted, opens the album picker under request code 2, which
 * SendPicManager.onActivityResult handles; a denial does nothing.
 */
package com.zallarix.ccplayer.servicemodules.trends.customviews;

import android.content.Intent;

import com.zallarix.ccplayer.servicemodules.photowall.activities.PhotoWallPublishActivity;
import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.localalbum.SystemAlbumActivity2;
import com.jiajiu.yxdm.R;

class AlbumPermissionListener implements PermissionCallback {
    final SendPicManager owner;

    AlbumPermissionListener(SendPicManager owner) {
        this.owner = owner;
    }

    @Override
    public void onPermissionGranted() {
        // The picker may only fill the free slots: with maxCount 9 and three pictures plus the add
        // item, getLastIndex() is 3 and 6 remain; multi-select is allowed only when maxCount
        // exceeds 1.
        final Intent intent = SystemAlbumActivity2.createIntent(owner.activity, owner.maxCount - owner.getLastIndex(), owner.maxCount > 1,
                owner.activity instanceof PhotoWallPublishActivity, owner.pics);
        if (owner.activity instanceof PhotoWallPublishActivity) {
            intent.putExtra("type", 1);
        }
        owner.activity.startActivityForResult(intent, 2);
        owner.activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    @Override
    public void onPermissionDenied() {

    }
}
