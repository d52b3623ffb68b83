/*
 * Handles a pick in the camera-or-gallery menu by asking for the permission that choice needs,
 * with its rationale text, and routing the result to the dialog's matching permission callback.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.Manifest;
import android.view.View;
import android.widget.AdapterView;

import com.jiajiu.yxdm.R;

class CameraGalleryItemClickListener implements AdapterView.OnItemClickListener {

    final RoleCreateDialog dialog;

    CameraGalleryItemClickListener(RoleCreateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int positon, long id) {
        // Position 0 asks for camera access and 1 for storage read access; any other position is
        // ignored.
        if (positon == 0) {
            dialog.requestPermission(Manifest.permission.CAMERA,
                    R.string.rationale_msg_of_camera, dialog.cameraPermissionListener);
        } else if (positon == 1) {
            dialog.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE,
                    R.string.rationale_msg_of_gallery, dialog.galleryPermissionListener);
        }
    }
}
