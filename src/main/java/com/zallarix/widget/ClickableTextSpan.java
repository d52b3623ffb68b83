package com.zallarix.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable part of a text, numbered by its position among the text's links; underlined only
 * when asked.
 */
public abstract class ClickableTextSpan extends ClickableSpan {

    protected final int index;
    private final boolean underline;

    public ClickableTextSpan(int index, boolean underline) {
        this.index = index;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base class applies the link colour and underline; the underline is then overridden
        // by the flag.
        super.updateDrawState(ds);
        ds.setUnderlineText(underline);
    }
}
