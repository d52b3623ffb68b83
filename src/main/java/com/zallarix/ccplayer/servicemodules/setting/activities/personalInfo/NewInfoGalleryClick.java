/*
 * Sets the new personal info screen's pictureType to 1, then asks to read storage with
 * photoPermission. Below Jelly Bean it calls the granted path directly.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.os.Build;
import android.view.View;

import com.jiajiu.yxdm.R;

class NewInfoGalleryClick implements View.OnClickListener {
    final PersonalInfoNewActivity activity;

    NewInfoGalleryClick(PersonalInfoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Set before either branch, so pictureType is already 1 whenever photoPermission's granted
        // path runs.
        this.activity.pictureType = 1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.activity.requestPermission("android.permission.READ_EXTERNAL_STORAGE", R.string.rationale_msg_of_gallery, this.activity.photoPermission);
        } else {
            this.activity.photoPermission.onPermissionGranted();
        }
    }
}
