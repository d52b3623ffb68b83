/*
 * Text view whose setHighlightText colours each non-overlapping, case-insensitive occurrence of a
 * keyword with a fixed green foreground span; setTextWithKeyword does the same.
 */
package com.zallarix.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A text view for search results: each place where the keyword occurs (any case) is coloured.
 */
public class SearchTextView extends TextView {

    private static final int HIGHLIGHT_COLOR = 0xFF23B36F;

    public SearchTextView(Context context) {
        super(context);
    }

    public SearchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHighlightText(CharSequence text, String keyword) {
        // Empty text or an empty keyword gives plain text with no spans.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        // Both strings are lowercased with Locale.ROOT, so matching ignores case without
        // locale-specific rules.
        String lower = text.toString().toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        int from = lower.indexOf(key);
        while (from >= 0) {
            span.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), from, from + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches never overlap: "aa" in "aaaa"
            // colours 0..2 and 2..4, not 1..3.
            from = lower.indexOf(key, from + key.length());
        }
        setText(span);
    }

    public void setTextWithKeyword(CharSequence text, String keyword) {
        setHighlightText(text, keyword);
    }
}
