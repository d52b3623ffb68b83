/*
 * Handles a tap in the avatar source dialog: the first item asks for the camera permission and
 * every other item asks for storage read access, each routed to the fragment's matching permission
 * callback.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.Manifest;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.jiajiu.yxdm.R;

class AvatarSourceClickListener implements AdapterView.OnItemClickListener {

    final RegisterImproveDataFragment fragment;

    AvatarSourceClickListener(RegisterImproveDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // item 0 is the camera, any other item the gallery
        if (position == 0) {
            fragment.requestPermission(Manifest.permission.CAMERA, R.string.rationale_msg_of_camera,
                    fragment.cameraListener);
        } else {

            // READ_EXTERNAL_STORAGE only exists from API 16, so older devices skip the request and
            // open the album straight away through the granted path.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                fragment.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, R.string.rationale_msg_of_gallery,
                        fragment.albumListener);
            }else{
                fragment.albumListener.onPermissionGranted();
            }
        }
    }
}
