package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the phone field of the register step. The number is checked, with its message, when
 * the code or register button is pressed, so typing changes nothing here.
 */
class PhoneInputWatcher implements TextWatcher {
    final RegisterPhoneFragment fragment;

    /**
     * Each fragment gets its own watcher. None of the callbacks below read the text or change the
     * fragment, so adding or removing the watcher does not change how the field behaves.
     */
    PhoneInputWatcher(RegisterPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
