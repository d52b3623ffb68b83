/*
 * Caps the role name at a weighted length of 16 by trimming newly inserted text in place, from
 * onTextChanged, whenever an edit pushes it over. The dialog registers it on its name field.
 */
package com.zallarix.ccplayer.servicemodules.story;

import android.text.Editable;
import android.text.TextWatcher;

import com.zallarix.lib.showlargeimage.decode.ImageUtils;

class NameLengthWatcher implements TextWatcher {

    private static int MAX_LENGTH = 16;

    final RoleCreateDialog nameEdit;

    NameLengthWatcher(RoleCreateDialog nameEdit) {
        this.nameEdit = nameEdit;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        if (ImageUtils.getDisplayLength(charSequence.toString()) > MAX_LENGTH) {
            Editable editable = (Editable) charSequence;
            int len = 0;
            int index;
            boolean overLimit = false;
            // ASCII counts 1, the emoji range counts 4, any other char counts 2
            for (index = 0; index < charSequence.length(); index++) {
                String temp = charSequence.toString().substring(index, index + 1);
                char ch = charSequence.charAt(index);
                if (ch > 0 && ch < 127) {
                    len += 1;
                } else if (temp.matches("[☀-⟿]")) {//判断是否为emoji表情
                    len += 4;
                } else {
                    len += 2;
                }
                if (len > MAX_LENGTH) {
                    // If the char that crossed the limit is a low surrogate, stepping back one
                    // also cuts its high surrogate, so no half pair is left behind.
                    if (temp.matches("[\uDC00-\uDFFF]")) {
                        index -= 1;
                    }
                    overLimit = true;
                    break;
                }

            }
            // limit never reached while scanning: cut from the start of the inserted text
            if (!overLimit) {
                index = start;
            }
            // Example: 15 ASCII chars are present and "xyz" is typed at the end, so start is 15,
            // count is 3 and length is 18. The scan crosses 16 at index 16, so delta is 3 - (18 -
            // 16) = 1 and delete(16, 18) keeps only "x". A crossing inside the old text gives a
            // negative delta, which becomes 0 and drops the whole insertion.
            int delta = count - (charSequence.length() - index);
            if (delta < 0) {
                delta = 0;
            }
            editable.delete(start + delta, start + count);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
