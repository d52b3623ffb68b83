/*
 * Once the album permission is granted, opens the system album screen for
 * RegisterImproveDataFragment with request code 1, so the picked image comes back through that
 * fragment's result handling; a denial does nothing.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.content.Intent;

import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.lib.localalbum.SystemAlbumActivity2;
import com.jiajiu.yxdm.R;

class AlbumPermissionCallback implements PermissionCallback {

    final RegisterImproveDataFragment fragment;

    AlbumPermissionCallback(RegisterImproveDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted() {
        Intent intent = SystemAlbumActivity2.createIntent(fragment.getActivity(), 1, false, true);
        fragment.startActivityForResult(intent, 1);
        // Slides the album screen in from the bottom; the 0 gives the outgoing screen no exit
        // animation.
        fragment.getActivity().overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    @Override
    public void onPermissionDenied() {

    }
}
