/*
 * Maps a tapped option to a permission request for BaseTrendsFragment. Position 0 requests the
 * camera with albumPermissionListener, and every other position requests external storage reading
 * with cameraPermissionListener.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.jiajiu.yxdm.R;

class PermissionItemClickListener implements AdapterView.OnItemClickListener {
    final BaseTrendsFragment fragment;

    PermissionItemClickListener(BaseTrendsFragment fragment) {
        super();
        this.fragment = fragment;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            fragment.requestPermission("android.permission.CAMERA", R.string.rationale_msg_of_camera, fragment.albumPermissionListener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.requestPermission("android.permission.READ_EXTERNAL_STORAGE", R.string.rationale_msg_of_gallery, fragment.cameraPermissionListener);
        } else {
            // Below API 16 the storage read permission does not exist, so the grant callback runs
            // at once without a request.
            fragment.cameraPermissionListener.onPermissionGranted();
        }
    }
}
