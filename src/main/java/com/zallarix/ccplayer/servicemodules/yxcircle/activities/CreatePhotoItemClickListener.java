/*
 * Handles a tap on a photo source in CreateYXCircleActivity by asking for the needed permission.
 * The outcome goes to the activity's camera or gallery listener.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.Manifest;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.jiajiu.yxdm.R;

class CreatePhotoItemClickListener implements AdapterView.OnItemClickListener {

    final CreateYXCircleActivity activity;

    CreatePhotoItemClickListener(CreateYXCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 is the camera entry; every other position opens the gallery.
        if (i == 0) {
            activity.requestPermission(Manifest.permission.CAMERA, R.string.rationale_msg_of_camera, activity.cameraListener);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.rationale_msg_of_gallery, activity.galleryListener);
        } else {
            activity.galleryListener.onPermissionGranted();
        }
    }
}
