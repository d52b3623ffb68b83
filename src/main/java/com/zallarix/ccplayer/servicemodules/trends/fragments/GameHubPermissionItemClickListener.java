/*
 * Turns a choice in a pick list into a permission request. Position 0 asks for the camera with
 * albumPermissionListener, and any other position asks to read external storage with
 * cameraPermissionListener.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.jiajiu.yxdm.R;

class GameHubPermissionItemClickListener implements AdapterView.OnItemClickListener {
    final GameHubFragment fragment;

    GameHubPermissionItemClickListener(GameHubFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            fragment.requestPermission("android.permission.CAMERA", R.string.rationale_msg_of_camera, fragment.albumPermissionListener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.requestPermission("android.permission.READ_EXTERNAL_STORAGE", R.string.rationale_msg_of_gallery, fragment.cameraPermissionListener);
        } else {
            // READ_EXTERNAL_STORAGE only exists from API 16, so older devices skip the request and
            // call the grant handler directly.
            fragment.cameraPermissionListener.onPermissionGranted();
        }
    }
}
