package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the phone, code and password fields of the register step. The fields are checked, with
 * a message for each, when the register button is pressed, so typing changes nothing here.
 */
class InputWatcher implements TextWatcher {
    final RegisterPhoneFragment fragment;

    InputWatcher(RegisterPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Typing triggers nothing; the fields are checked only when the register button is pressed.
     */
    @Override
    public void afterTextChanged(Editable s) {
    }
}
