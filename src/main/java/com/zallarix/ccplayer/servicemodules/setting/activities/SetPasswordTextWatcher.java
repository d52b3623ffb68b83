/*
 * Keeps the password screen's clear icon in step with the watched field and asks the activity to
 * recompute its confirm button after each change.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 密码输入监听器
 */
class SetPasswordTextWatcher implements TextWatcher {

    final SetPasswordActivity activity;

    SetPasswordTextWatcher(SetPasswordActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift as text
        // appears and disappears.
        if (!text.isEmpty()) {
            activity.delete2Image.setVisibility(View.VISIBLE);
        } else {
            activity.delete2Image.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after the edit has been applied, so updateConfirmButton sees the new text.
        activity.updateConfirmButton();
    }
}
