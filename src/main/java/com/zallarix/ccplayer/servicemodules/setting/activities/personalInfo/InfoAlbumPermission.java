/*
 * Runs when the permission requested by the personal info page is granted. It starts
 * SystemAlbumActivity2 for a result under request code 2 and slides the new screen in from the
 * bottom. A denial does nothing.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.content.Intent;

import com.zallarix.lib.localalbum.SystemAlbumActivity2;
import com.zallarix.lib.permission.PermissionCallback;
import com.jiajiu.yxdm.R;

class InfoAlbumPermission implements PermissionCallback {
    final PersonalInfoActivity activity;

    InfoAlbumPermission(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        Intent intent = SystemAlbumActivity2.createIntent(activity, 1, false, true);
        activity.startActivityForResult(intent, 2);
        // Placed right after the start call, because overridePendingTransition applies to the
        // transition just started.
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    @Override
    public void onPermissionDenied() {
    }
}
