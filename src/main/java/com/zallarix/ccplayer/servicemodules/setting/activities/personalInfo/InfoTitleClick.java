/*
 * Click listener that shows the avatar picker on the personal info activity and has no other state
 * or effect.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.view.View;

class InfoTitleClick implements View.OnClickListener {
    final PersonalInfoActivity activity;

    InfoTitleClick(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showAvatarPicker();
    }
}
