/*
 * Limits the nickname's display width and, after every edit, asks the fragment to refresh its
 * submit state. When ImageUtils.getDisplayLength reports more than maxLength * 2, onTextChanged
 * walks the text to find the first character that pushes the width past that limit and deletes the
 * excess from the end of the just-inserted text.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import android.text.Editable;
import android.text.TextWatcher;

class NicknameLengthWatcher
        implements TextWatcher
{

    NicknameLengthWatcher(RegisterImproveDataFragment registerimprovedatafragment)
    {
        fragment = registerimprovedatafragment;
        // With the loop's weights, 12 allows 24 units: for example, 24 ASCII letters or 12
        // characters of width 2.
        maxLength = 12;
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        fragment.updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        if (ImageUtils.getDisplayLength(charsequence.toString()) > maxLength * 2)
        {
            // Find where the width limit is passed: ASCII counts 1, U+2600..U+27FF counts 4, anything else 2
            Editable editable = (Editable)charsequence;
            int l = 0;
            int index = 0;
            do
            {
                if (index >= charsequence.length())
                {
                    // Reached only if the loop never passes the limit although getDisplayLength
                    // did; the cut point then falls back to the edit's start i.
                    l = i;
                    break;
                }
                String s = charsequence.toString().substring(index, index + 1);
                char c = charsequence.charAt(index);
                if (c > 0 && c < '\177')
                    l++;
                else
                if (s.matches("[\u2600-\u27ff]"))
                    l += 4;
                else
                    l += 2;
                if (l > maxLength * 2)
                {
                    // do not split a surrogate pair
                    if (s.matches("[\udc00-\udfff]"))
                        l = index - 1;
                    else
                        l = index;
                    break;
                }
                index++;
            } while (true);
            // Deletes length - l characters, ending at the end of the inserted text, i + k.
            // Example: with 23 ASCII letters, typing "xy" at the end gives i = 23, k = 2 and
            // length 25; the count passes 24 at index 24, so l = 24 and delete(24, 25) removes
            // only "y". The cast requires the text to be an Editable.
            editable.delete(k - (charsequence.length() - l) + i, i + k);
        }
    }

    final RegisterImproveDataFragment fragment;
    private int maxLength;
}
