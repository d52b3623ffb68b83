package com.zallarix.widget.util;

import android.text.TextUtils;

/** Tells text that can't be shown: none, blank, or the word "null" sent for a missing value. */
public class TextValidator {

    public static boolean isInvalid(String text) {
        // "null" matches in any case and with surrounding spaces, so " NULL " is invalid.
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()) || "null".equalsIgnoreCase(text.trim());
    }
}
