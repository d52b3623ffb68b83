package com.zallarix.widget.text;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view for comment lines: text with clickable spans (names, links) gets link handling.
 */
public class MTextView extends TextView {

    /** The link handling that the text's clickable spans get. */
    public final LinkMovementMethod movementMethod = (LinkMovementMethod) LinkMovementMethod.getInstance();

    public MTextView(Context context) {
        super(context);
    }

    public MTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(CharSequence text) {
        setText(text);
        // Only text with at least one ClickableSpan gets link handling, and only when no movement
        // method is set yet. A method set elsewhere is kept, and plain text leaves any earlier
        // method in place.
        if (text instanceof Spanned
                && ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class).length > 0
                && getMovementMethod() == null) {
            // This is the shared instance from getInstance.
            setMovementMethod(movementMethod);
        }
    }

    public void setBgId(int resId) {
        setBackgroundResource(resId);
    }
}
