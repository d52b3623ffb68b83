/*
 * Handles the photo-source picker. Item 0 asks for camera permission. Any other item asks for
 * storage read permission on API 16 and above, and below that calls the album listener directly
 * because that permission is not requested there.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.jiajiu.yxdm.R;

class PersonalTrendsPickerClickListener implements AdapterView.OnItemClickListener {

    final PersonalTrendsFragment fragment;

    PersonalTrendsPickerClickListener(PersonalTrendsFragment personalTrendsFragment) {
        this.fragment = personalTrendsFragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (i == 0) {
            this.fragment.requestPermission("android.permission.CAMERA", R.string.rationale_msg_of_camera, this.fragment.cameraPermission);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.fragment.requestPermission("android.permission.READ_EXTERNAL_STORAGE", R.string.rationale_msg_of_gallery, this.fragment.albumPermission);
        } else {
            this.fragment.albumPermission.onPermissionGranted();
        }
    }
}
