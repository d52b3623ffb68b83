/*
 * Handles the sex dialog choice that maps to value 0. It marks the second option selected and the
 * first unselected, then closes the dialog. An update is sent only when the account's sex is not
 * already 0, which avoids a request that would change nothing.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.view.View;
import android.widget.ImageView;

class SexSelectClick implements View.OnClickListener {
    final PersonalInfoActivity activity;
    final ImageView firstOption;
    final ImageView secondOption;

    SexSelectClick(PersonalInfoActivity activity, ImageView first, ImageView second) {
        this.activity = activity;
        this.firstOption = first;
        this.secondOption = second;
    }

    @Override
    public void onClick(View v) {
        firstOption.setSelected(false);
        secondOption.setSelected(true);
        activity.sexDialog.dismiss();
        if (activity.account.getSex() != 0) {
            activity.updateSex(String.valueOf(0));
        }
    }
}
