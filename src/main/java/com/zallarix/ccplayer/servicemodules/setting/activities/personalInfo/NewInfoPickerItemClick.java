/*
 * Routes a tap in the new screen's avatar choice list. Position 0 opens PendantActivity, position
 * 1 asks for camera permission with cameraPermission, and position 2 asks to read storage with
 * photoPermission. Any other position does nothing.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.avatarpendant.activities.PendantActivity;
import com.jiajiu.yxdm.R;

class NewInfoPickerItemClick implements AdapterView.OnItemClickListener {
    final PersonalInfoNewActivity activity;

    NewInfoPickerItemClick(PersonalInfoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (position == 0) {
            PendantActivity.start(activity.getContext());
        } else if (position == 1) {
            activity.requestPermission("android.permission.CAMERA", R.string.rationale_msg_of_camera, activity.cameraPermission);
        } else if (position == 2) {
            // READ_EXTERNAL_STORAGE exists only from Jelly Bean onward, so on older versions the
            // granted path is called directly without a request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity.requestPermission("android.permission.READ_EXTERNAL_STORAGE", R.string.rationale_msg_of_gallery, activity.photoPermission);
            } else {
                activity.photoPermission.onPermissionGranted();
            }
        }
    }
}
