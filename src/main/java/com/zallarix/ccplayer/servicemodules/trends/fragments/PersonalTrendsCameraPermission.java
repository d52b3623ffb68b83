/*
 * When camera permission is granted, asks PhotoPickerUtil to pick a photo from the fragment's
 * activity with request code 1. A denial does nothing.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.lib.permission.PermissionListener;
import com.zallarix.util.PhotoPickerUtil;

class PersonalTrendsCameraPermission implements PermissionListener {

    final PersonalTrendsFragment fragment;

    PersonalTrendsCameraPermission(PersonalTrendsFragment personalTrendsFragment) {
        this.fragment = personalTrendsFragment;
    }

    public void onPermissionGranted() {
        PhotoPickerUtil.pickPhotoFromActivity(this.fragment.getActivity(), 1);
    }

    public void onPermissionDenied() {
    }
}
