/*
 * Keeps the account screen's clear icon and title-bar save button in step with whether the account
 * field holds text, checking after every edit.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities.personalInfo;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class AccountNameWatcher implements TextWatcher {
    final PersonalInfoAccountActivity activity;

    AccountNameWatcher(PersonalInfoAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than the passed Editable. TextUtils.isEmpty counts "" as
        // empty, so clearing the field to nothing hides the icon.
        if (TextUtils.isEmpty(activity.accountEdit.getText().toString())) {
            // On empty input the save button is also turned off.
            activity.accountClearImage.setVisibility(View.GONE);
            activity.mTitleBar.setRightButtonEnabled(false);
            return;
        }
        // Any non-empty text, even a single space, shows the icon and enables saving.
        activity.accountClearImage.setVisibility(View.VISIBLE);
        activity.mTitleBar.setRightButtonEnabled(true);
    }
}
