/*
 * Click listener whose only action is to open the sex selection dialog on the new personal info
 * activity.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.view.View;

class NewInfoExitClick implements View.OnClickListener {
    final PersonalInfoNewActivity activity;

    NewInfoExitClick(PersonalInfoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showSexDialog();
    }
}
