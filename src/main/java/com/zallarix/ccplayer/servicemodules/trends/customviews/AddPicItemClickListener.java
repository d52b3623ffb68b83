/*
 * Routes a tap in the media dialog: position 0 asks for the camera permission with the camera
 * callback, and any other position asks for storage read permission with the album callback.
 */
package com.zallarix.ccplayer.servicemodules.trends.customviews;

import android.Manifest;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.jiajiu.yxdm.R;

class AddPicItemClickListener implements AdapterView.OnItemClickListener {
    final SendPicManager owner;

    AddPicItemClickListener(SendPicManager owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            owner.requestPermission(Manifest.permission.CAMERA, R.string.rationale_msg_of_camera, owner.cameraCallback);
        } else {
            // Below API 16 no runtime check is made for storage reads, so the album callback runs
            // at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                owner.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.rationale_msg_of_gallery, owner.albumCallback);
            } else {
                owner.albumCallback.onPermissionGranted();
            }
        }
    }
}
