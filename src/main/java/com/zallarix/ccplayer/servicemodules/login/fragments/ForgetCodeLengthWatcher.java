/*
 * Enables the finish button only when the verify code is exactly six characters long. For flowType
 * 0, isInputValid must also pass; in any other flow the code length alone decides.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class ForgetCodeLengthWatcher
        implements TextWatcher
{

    ForgetCodeLengthWatcher(LoginForgetBaseFragment loginforgetbasefragment)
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
        // The button is disabled first, so any change that breaks the rule turns it off; for
        // example, deleting the sixth digit leaves it disabled.
        fragment.finishButton.setEnabled(false);
        // Reads authCodeInput directly rather than the charsequence argument.
        if (fragment.authCodeInput.getText().toString().length() == 6)
            if (fragment.flowType == 0)
            {
                if (fragment.isInputValid())
                    fragment.finishButton.setEnabled(true);
            } else
            {
                fragment.finishButton.setEnabled(true);
            }
    }

    final LoginForgetBaseFragment fragment;
}
