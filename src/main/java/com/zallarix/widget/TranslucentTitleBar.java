package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;

/**
 * A title bar for screens drawn under a translucent status bar: a spacer as tall as the status bar
 * above the {@link TitleBar}. Where the status bar is not translucent the spacer is hidden.
 */
public class TranslucentTitleBar extends LinearLayout {

    private final View statusBarView;
    private final TitleBar titleBar;

    public TranslucentTitleBar(Context context) {
        this(context, null);
    }

    public TranslucentTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        statusBarView = new View(context);
        // The spacer height is read once, here; it does not follow later changes.
        addView(statusBarView, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.getStatusBarHeight(context)));
        // This is an overridable call made during construction. Overrides run before their own
        // class's fields are set.
        titleBar = createTitleBar(context);
        // 48dp tall, e.g. 144px at density 3.
        addView(titleBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (48 * getResources().getDisplayMetrics().density)));
    }

    protected TitleBar createTitleBar(Context context) {
        return new TitleBar(context);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    public void hideStatusBarView() {
        // GONE takes no space, so the title bar moves up to the top edge.
        statusBarView.setVisibility(GONE);
    }
}
