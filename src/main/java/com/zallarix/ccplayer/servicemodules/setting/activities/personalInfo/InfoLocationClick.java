/*
 * Asks for fine location permission from the personal info page, shows the location rationale, and
 * passes the activity's storagePermissionCallback as the callback for the result.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.view.View;

import com.jiajiu.yxdm.R;

class InfoLocationClick implements View.OnClickListener {
    final PersonalInfoActivity activity;

    InfoLocationClick(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.requestPermission("android.permission.ACCESS_FINE_LOCATION", R.string.rationale_msg_of_location, activity.storagePermissionCallback);
    }
}
