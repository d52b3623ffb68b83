package com.zallarix.widget.autoscrollviewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner dots of the community home page.
 */
public class CommunityIndicator extends IndicatorView {

    /**
     * Adds nothing to IndicatorView; both constructors pass straight through.
     */
    public CommunityIndicator(Context context) {
        super(context);
    }

    public CommunityIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
