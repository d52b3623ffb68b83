/*
 * Undoes the part of an edit that breaks either limit. onTextChanged records where text was
 * inserted and how much, and afterTextChanged then checks the whole text. If there are too many
 * emotion images, the whole insert is removed when it contains one; if the text is too long, the
 * tail of the insert is trimmed.
 */
package com.zallarix.widget.emotionkbd.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.widget.EditText;

/**
 * Keeps a text with emotions within its limits: at most maxEmotions emotion images and maxLength
 * characters. Whatever the last change put past a limit is taken out again.
 */
public class EmotionTextWatcher implements TextWatcher {

    private final EditText editText;
    private final int maxEmotions;
    private final int maxLength;
    private int start;
    private int count;

    public EmotionTextWatcher(Context context, EditText editText, int maxEmotions, int maxLength) {
        this.editText = editText;
        this.maxEmotions = maxEmotions;
        this.maxLength = maxLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.start = start;
        this.count = count;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deletions insert nothing, so they pass unchecked, and so does the nested call made by
        // the deletes below.
        if (count == 0) {
            return;
        }
        int end = start + count;
        int emotions = s.getSpans(0, s.length(), ImageSpan.class).length;
        // Only the current insert is removed, so emotions already over the limit stay if the new
        // text holds none.
        if (emotions > maxEmotions && s.getSpans(start, end, ImageSpan.class).length > 0) {
            count = 0;
            s.delete(start, end);
            return;
        }
        if (s.length() > maxLength) {
            // Keeps the head of the insert. With maxLength 10 and 5 characters inserted at 3, the
            // length is 12, end is 8 and cut is 6, so [6, 8) goes; when the overflow exceeds the
            // insert, cut stops at start.
            int cut = Math.max(start, end - (s.length() - maxLength));
            count = 0;
            s.delete(cut, end);
            editText.setSelection(Math.min(cut, s.length()));
        }
    }
}
