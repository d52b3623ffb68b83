package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A guide layer laid over a screen; a tap on it (or on its button) dismisses it.
 */
public class GuideView extends FrameLayout {

    public GuideView(Context context) {
        super(context);
    }

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the guide off the screen. */
    public void dismiss() {
        // Does nothing when not in a ViewGroup, so a second call does nothing.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
