/*
 * Asks for fine location permission from the new personal info page, shows the location rationale,
 * and passes the activity's storagePermission as the callback for the result.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.view.View;

import com.jiajiu.yxdm.R;

class NewInfoLocationClick implements View.OnClickListener {
    final PersonalInfoNewActivity activity;

    NewInfoLocationClick(PersonalInfoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.requestPermission("android.permission.ACCESS_FINE_LOCATION", R.string.rationale_msg_of_location, this.activity.storagePermission);
    }
}
