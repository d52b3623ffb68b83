/*
 * Sets pictureType to 0 before showing the avatar choice dialog. Any later step that reads it then
 * sees 0 rather than the 1 set by the gallery click.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.view.View;

class NewInfoResetClick implements View.OnClickListener {
    final PersonalInfoNewActivity activity;

    NewInfoResetClick(PersonalInfoNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.pictureType = 0;
        this.activity.showAvatarChoiceDialog();
    }
}
