package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.view.View;
import android.widget.ImageView;

/**
 * Handles the first sex option (male) and always stores the value 1.
 */
class SexOptionListener implements View.OnClickListener {
    final PersonalInfoActivity activity;
    final ImageView firstOption;
    final ImageView secondOption;

    SexOptionListener(PersonalInfoActivity activity, ImageView first, ImageView second) {
        this.activity = activity;
        this.firstOption = first;
        this.secondOption = second;
    }

    @Override
    public void onClick(View v) {
        // The selection highlight moves to the first option.
        firstOption.setSelected(true);
        secondOption.setSelected(false);
        // The dialog closes on every tap, also when the value is already 1 and no request is sent.
        activity.sexDialog.dismiss();
        // The update is sent only when the stored value differs from 1, which avoids an unneeded
        // request.
        if (activity.account.getSex() != 1) {
            activity.updateSex(String.valueOf(1));
        }
    }
}
