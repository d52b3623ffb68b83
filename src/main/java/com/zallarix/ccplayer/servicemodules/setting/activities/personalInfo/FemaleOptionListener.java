/*
 * Click handler for the female row of the sex dialog. It flips the selection icons, closes the
 * dialog, and asks the activity to save sex code 0.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.view.View;
import android.widget.ImageView;

class FemaleOptionListener implements View.OnClickListener {
    final PersonalInfoNewActivity activity;
    final ImageView maleIcon;
    final ImageView femaleIcon;

    FemaleOptionListener(PersonalInfoNewActivity activity, ImageView maleIcon, ImageView femaleIcon) {
        this.activity = activity;
        this.maleIcon = maleIcon;
        this.femaleIcon = femaleIcon;
    }

    @Override
    public void onClick(View view) {
        this.maleIcon.setSelected(false);
        this.femaleIcon.setSelected(true);
        this.activity.dismissDialog();
        // Code 0 is what the activity shows as female; when the stored value already matches, no
        // request is sent.
        if (this.activity.account.getSex() != 0) {
            this.activity.updateSex(String.valueOf(0));
        }
    }
}
