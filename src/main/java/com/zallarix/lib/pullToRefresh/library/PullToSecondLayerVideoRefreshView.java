package com.zallarix.lib.pullToRefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/** The second video layer's pull-to-refresh: a {@link PullToRefreshHeadViewPager} by another name. */
public class PullToSecondLayerVideoRefreshView extends PullToRefreshHeadViewPager {

    public PullToSecondLayerVideoRefreshView(Context context) {
        super(context);
    }

    public PullToSecondLayerVideoRefreshView(Context context, AttributeSet attrs) {
        // Layout attributes are still read under the PullToRefreshHeadViewPager styleable.
        super(context, attrs);
    }
}
