/*
 * Opens the photo picker from the GameHubFragment's activity with request code 1 after permission
 * is granted; with no activity, or on denial, nothing happens.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.util.PhotoPickerUtil;

class GameHubPermissionListener implements PermissionCallback {
    final GameHubFragment fragment;

    GameHubPermissionListener(GameHubFragment fragment) {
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
