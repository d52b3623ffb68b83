package com.zallarix.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Input filter of a paste-aware edit text; it lets text in unchanged.
 */
class PasteFilter implements InputFilter {

    PasteFilter(PasteLsnEditText editText) {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null keeps the source text exactly as entered.
        return null;
    }
}
