/*
 * Opens the photo picker from the fragment's activity with request code 1 once permission is
 * granted; denial, or a fragment with no activity, does nothing.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.util.PhotoPickerUtil;

class GalleryPermissionListener implements PermissionCallback {
    final BaseTrendsFragment fragment;

    GalleryPermissionListener(BaseTrendsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPermissionGranted() {
        if (fragment.getActivity() != null) {
            PhotoPickerUtil.pickPhotoFromActivity(fragment.getActivity(), 1);
        }
    }

    @Override
    public void onPermissionDenied() {

    }
}
