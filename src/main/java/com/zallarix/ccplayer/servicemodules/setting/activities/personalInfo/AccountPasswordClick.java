/*
 * Opens SetPasswordActivity from the account screen and then finishes that screen, so going back
 * from the password screen does not return to it.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.content.Intent;
import android.view.View;

import com.zallarix.ccplayer.servicemodules.setting.activities.SetPasswordActivity;

class AccountPasswordClick implements View.OnClickListener {
    final PersonalInfoAccountActivity activity;

    AccountPasswordClick(PersonalInfoAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, SetPasswordActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
