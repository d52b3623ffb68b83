/*
 * Keeps the send-code and finish buttons of the forgot-password form in step with the input on
 * every text change.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import com.jiajiu.yxdm.R;

class ForgetFormWatcher
        implements TextWatcher
{

    ForgetFormWatcher(LoginForgetBaseFragment loginforgetbasefragment)
    {
        fragment = loginforgetbasefragment;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if (fragment.flowType == 0)
        {
            // For flowType 0, sending a code needs valid input and the button's label to equal
            // retrieve_auth_code; while the label reads anything else, typing cannot enable the
            // button.
            if (fragment.isInputValid() && fragment.sendCodeButton.getText().toString().equals(fragment.getString2(R.string.retrieve_auth_code)))
                fragment.sendCodeButton.setEnabled(true);
            else
                fragment.sendCodeButton.setEnabled(false);
        }
        fragment.finishButton.setEnabled(false);
        // Unlike ForgetCodeLengthWatcher, this requires isInputValid in every flow, not only
        // flowType 0, on top of a six-character code.
        if (fragment.authCodeInput.getText().toString().length() == 6 && fragment.isInputValid())
            fragment.finishButton.setEnabled(true);
    }

    final LoginForgetBaseFragment fragment;
}
