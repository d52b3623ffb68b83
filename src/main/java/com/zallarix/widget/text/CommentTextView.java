package com.zallarix.widget.text;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A comment line whose own click is skipped when the touch went to a link in it (the movement
 * method sets {@link #linkTouched}).
 */
public class CommentTextView extends MTextView {

    public boolean linkTouched;

    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // The flag is used up once: a link tap swallows exactly one click, and the next plain tap
        // clicks normally. No click listener runs for the swallowed click.
        if (linkTouched) {
            linkTouched = false;
            return true;
        }
        return super.performClick();
    }
}
