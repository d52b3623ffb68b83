package com.zallarix.widget;

import android.text.InputFilter;
import android.text.Spanned;

import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;

/**
 * Shows the emotion codes ("[group_code]") in text typed or pasted into an emotion edit text as
 * their images, spanHeight dp square, while spans are enabled.
 */
class EmotionInputFilter implements InputFilter {

    private final EmotionEditText editText;

    EmotionInputFilter(EmotionEditText editText) {
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null keeps the input as it is: spans off, a deletion (empty source), or no '['
        // to start a code.
        if (!editText.spanEnabled || end - start == 0 || source.toString().indexOf('[') < 0) {
            return null;
        }
        // Only the inserted range is converted; the text already in the field is left alone.
        return EmotionManager.buildSpannableSized(source.subSequence(start, end), editText.spanHeight, false);
    }
}
