/*
 * Permission callback that, once granted, calls PhotoPickerUtil.pickPhotoFromActivity with the new
 * personal info activity and the value 1. A denial is ignored without feedback.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import com.zallarix.lib.permission.PermissionCallback;
import com.zallarix.util.PhotoPickerUtil;

class NewInfoCameraPermission implements PermissionCallback {
    final PersonalInfoNewActivity activity;

    NewInfoCameraPermission(PersonalInfoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        PhotoPickerUtil.pickPhotoFromActivity(activity, 1);
    }

    @Override
    public void onPermissionDenied() {
    }
}
