/*
 * Reformats a phone field as xxx-xxxx-xxxx on every change. onTextChanged rebuilds the text and,
 * if the result differs, writes it back with setText and places the cursor. Writing back fires
 * this watcher again; the second pass finds the text already formatted and returns, which ends the
 * recursion.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneNumberFormatWatcher
        implements TextWatcher
{
    PhoneNumberFormatWatcher(RegisterPhoneFragment registerPhoneFragment)
    {
        fragment = registerPhoneFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {}

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if (charsequence != null)
        {
            // Empty text is left as it is.
            if (charsequence.length() == 0)
                return;
            // Rebuild the number as xxx-xxxx-xxxx, keeping dashes only at positions 3 and 8
            StringBuilder wrapper = new StringBuilder();
            for (int index = 0; index < charsequence.length(); index++)
            {
                if (index == 3 || index == 8 || charsequence.charAt(index) != '-')
                {
                    wrapper.append(charsequence.charAt(index));
                    // When the built text reaches 4 or 9 characters, a digit sitting in a dash
                    // slot is pushed right by inserting '-' before it; for example, "1234" becomes
                    // "123-4".
                    if (wrapper.length() == 4 || wrapper.length() == 9)
                    {
                        int lastIndex = wrapper.length() - 1;
                        if (wrapper.charAt(lastIndex) != '-')
                            wrapper.insert(lastIndex, '-');
                    }
                }
            }

            // A trailing dash left by a deletion is dropped and the cursor moved to the end; for
            // example, deleting '4' from "123-4" leaves "123".
            if (wrapper.charAt(wrapper.length() - 1) == '-')
            {
                wrapper.deleteCharAt(wrapper.length() - 1);
                fragment.phoneEdit.setText(wrapper.toString());
                fragment.phoneEdit.setSelection(wrapper.length());
                return;
            }
            if (!wrapper.toString().equals(charsequence.toString()))
            {
                // The cursor starts just after the edit, at i + 1. If a dash now sits at i, an
                // insertion steps past it and a deletion steps before it; otherwise a
                // one-character deletion moves back to i. Example: typing '4' after "123" gives i
                // = 3 and j = 0, the text becomes "123-4", and the cursor goes to 5.
                int l = i + 1;
                if (i < wrapper.length() && wrapper.charAt(i) == '-')
                    if (j == 0)
                        l++;
                    else
                        l--;
                else
                if (j == 1)
                    l--;
                fragment.phoneEdit.setText(wrapper.toString());
                // Math.min keeps the cursor inside the rebuilt text when formatting made it
                // shorter.
                fragment.phoneEdit.setSelection(Math.min(l, wrapper.length()));
                return;
            }
        }
    }

    final RegisterPhoneFragment fragment;
}
