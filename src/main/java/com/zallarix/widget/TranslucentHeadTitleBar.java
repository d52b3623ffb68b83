package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link TranslucentTitleBar} whose bar is a {@link HeadTitleBar} (avatar beside the title).
 */
public class TranslucentHeadTitleBar extends TranslucentTitleBar {

    public TranslucentHeadTitleBar(Context context) {
        super(context);
    }

    public TranslucentHeadTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs from the superclass constructor before this class's fields are set, so it must not read
     * instance fields.
     */
    @Override
    protected TitleBar createTitleBar(Context context) {
        return new HeadTitleBar(context);
    }
}
