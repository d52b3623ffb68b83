/*
 * Clears the account input and hides its clear icon when tapped, reading both views directly from
 * the owning activity's fields.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.view.View;

class AccountClearClick implements View.OnClickListener {
    final PersonalInfoAccountActivity activity;

    AccountClearClick(PersonalInfoAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.accountEdit.getText().clear();
        activity.accountClearImage.setVisibility(View.GONE);
    }
}
