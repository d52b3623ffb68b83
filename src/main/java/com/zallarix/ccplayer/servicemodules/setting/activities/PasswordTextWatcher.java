/*
 * Watches a password field: while text changes it shows the clear icon whenever the field holds
 * text, and after each edit asks the activity to refresh its confirm button.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/** 密码输入监听 */
class PasswordTextWatcher implements TextWatcher {
    final SetPasswordActivity activity;

    /**
     * 密码输入监听构造函数
     * @param activity SetPasswordActivity对象
     */
    PasswordTextWatcher(SetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().length() > 0) {
            activity.deleteImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the layout, so nothing shifts
            // when the field is emptied.
            activity.deleteImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change, clearing included, so the confirm button always follows the
        // current text.
        activity.updateConfirmButton();
    }
}
