/*
 * Forwards edits of the circle name field to CreateYXCircleActivity. Only afterTextChanged acts,
 * so the submit state is checked once per finished change.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.text.Editable;
import android.text.TextWatcher;

/** Re-evaluates the submit state whenever the circle's name changes. */
class CircleNameWatcher implements TextWatcher {

    final CreateYXCircleActivity activity;

    CircleNameWatcher(CreateYXCircleActivity activity) {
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
        // Runs after every edit, including one that empties the field.
        activity.updateSubmitState();
    }
}
