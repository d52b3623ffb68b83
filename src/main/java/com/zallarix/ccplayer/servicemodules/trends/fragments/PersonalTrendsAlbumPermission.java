/*
 * When storage permission is granted, opens the album picker activity for a result with request
 * code 2 and slides it in from the bottom. A denial does nothing.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.lib.localalbum.SystemAlbumActivity2;
import com.zallarix.lib.permission.PermissionListener;
import com.jiajiu.yxdm.R;

class PersonalTrendsAlbumPermission implements PermissionListener {

    final PersonalTrendsFragment fragment;

    PersonalTrendsAlbumPermission(PersonalTrendsFragment personalTrendsFragment) {
        this.fragment = personalTrendsFragment;
    }

    public void onPermissionGranted() {
        this.fragment.startActivityForResult(SystemAlbumActivity2.createIntent(this.fragment.getActivity(), 9, true), 2);
        this.fragment.getActivity().overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    public void onPermissionDenied() {
    }
}
