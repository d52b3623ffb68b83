/*
 * Calls the feedback activity's onDelete after every edit of the watched text, ignoring the
 * Editable passed in; the before and during hooks do nothing.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.text.Editable;
import android.text.TextWatcher;

class FeedbackTextWatcher implements TextWatcher {

    final SettingFeedbackActivity activity;

    FeedbackTextWatcher(SettingFeedbackActivity activity){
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

        // afterTextChanged runs once the change has been applied, so onDelete sees the field's
        // updated content.
        activity.onDelete();


    }
}
