/*
 * Focuses the phone field, puts the cursor after any existing text, such as a number restored for
 * a running countdown, and raises the soft keyboard; RegisterPhoneFragment.bindData posts it with
 * a 50 ms delay.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

class PhoneFocusRunnable implements Runnable{

    final RegisterPhoneFragment fragment;

    PhoneFocusRunnable(RegisterPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.phoneEdit.requestFocus();
        if (!TextUtils.isEmpty(fragment.phoneEdit.getText().toString())) {
            fragment.phoneEdit.setSelection(fragment.phoneEdit.getText().length());
        }
        fragment.inputMethodManager.showSoftInput(fragment.phoneEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
