/*
 * Truncates the text to maxCount characters after each change and stores in remains how many
 * characters may still be added.
 */
package com.zallarix.widget.emotionkbd.watcher;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Counts what is left of maxCount characters; text typed past maxCount is cut off again.
 */
public class SimpleNumberTextWatcher implements TextWatcher {

    protected final Context context;
    protected final int maxCount;
    protected int remains;

    public SimpleNumberTextWatcher(Context context, int maxCount, int remains) {
        this.context = context;
        this.maxCount = maxCount;
        this.remains = remains;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > maxCount) {
            // Cuts from the end of the text, not where the typing happened; pasting 150 characters
            // with maxCount 140 keeps the first 140 and leaves remains at 0.
            s.delete(maxCount, s.length());
        }
        remains = maxCount - s.length();
    }
}
