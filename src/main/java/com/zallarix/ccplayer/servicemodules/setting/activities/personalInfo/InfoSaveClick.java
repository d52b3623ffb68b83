/*
 * Click listener whose only action is to open the sex selection dialog on the personal info
 * activity.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.view.View;

class InfoSaveClick implements View.OnClickListener {
    final PersonalInfoActivity activity;

    InfoSaveClick(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showSexDialog();
    }
}
