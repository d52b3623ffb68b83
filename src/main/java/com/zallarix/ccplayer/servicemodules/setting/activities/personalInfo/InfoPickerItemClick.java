/*
 * Routes a tap in the avatar picker list on the personal info page to a permission request.
 * Position 0 asks for camera permission with albumPermissionCallback. Every other position asks to
 * read external storage with cameraPermissionCallback.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.jiajiu.yxdm.R;

class InfoPickerItemClick implements AdapterView.OnItemClickListener {
    final PersonalInfoActivity activity;

    InfoPickerItemClick(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            activity.requestPermission("android.permission.CAMERA", R.string.rationale_msg_of_camera, activity.albumPermissionCallback);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.requestPermission("android.permission.READ_EXTERNAL_STORAGE", R.string.rationale_msg_of_gallery, activity.cameraPermissionCallback);
        } else {
            activity.cameraPermissionCallback.onPermissionGranted();
        }
    }
}
