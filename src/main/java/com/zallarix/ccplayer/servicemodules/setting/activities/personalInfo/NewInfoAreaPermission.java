/*
 * Permission callback for the new personal info page that opens PersonalInfoAreaActivity once
 * granted. When denied, it does nothing and the user stays on the page.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.content.Intent;

import com.zallarix.lib.permission.PermissionCallback;

class NewInfoAreaPermission implements PermissionCallback {
    final PersonalInfoNewActivity activity;

    NewInfoAreaPermission(PersonalInfoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionGranted() {
        Intent intent = new Intent(activity, PersonalInfoAreaActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onPermissionDenied() {
    }
}
