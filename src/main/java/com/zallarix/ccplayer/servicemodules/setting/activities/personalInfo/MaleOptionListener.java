/*
 * Click handler for the male row of the sex dialog. It flips the selection icons, closes the
 * dialog, and asks the activity to save sex code 1.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.view.View;
import android.widget.ImageView;

class MaleOptionListener implements View.OnClickListener {
    final PersonalInfoNewActivity activity;
    final ImageView maleIcon;
    final ImageView femaleIcon;

    MaleOptionListener(PersonalInfoNewActivity activity, ImageView maleIcon, ImageView femaleIcon) {
        this.activity = activity;
        this.maleIcon = maleIcon;
        this.femaleIcon = femaleIcon;
    }

    @Override
    public void onClick(View view) {
        this.maleIcon.setSelected(true);
        this.femaleIcon.setSelected(false);
        this.activity.dismissDialog();
        // Code 1 is what the activity shows as male; when the stored value already matches, no
        // request is sent.
        if (this.activity.account.getSex() != 1) {
            this.activity.updateSex(String.valueOf(1));
        }
    }
}
