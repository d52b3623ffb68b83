package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout at the bottom of a screen with a panel (the auto view, e.g. the emotion
 * keyboard) that takes the soft keyboard's place. When the layout shrinks by more than a quarter
 * of its tallest height the keyboard counts as shown, and its height becomes the panel's height.
 */
public class AutoHeightLayout extends LinearLayout {

    /** Height the panel opens with: the last keyboard height, at least minAutoViewHeight. */
    protected int autoViewHeight;
    protected int minAutoViewHeight;
    /** What the bottom shows: 0 nothing, 1 the soft keyboard, higher values the subclass's panels. */
    protected int inputType;
    /** The context the layout was made in (its screen). */
    protected Context ownerContext;
    private View autoHeightLayoutView;
    private int maxHeight;
    private boolean keyboardShown;

    public AutoHeightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ownerContext = context;
        setOrientation(VERTICAL);
        // 220 dp is the panel's height until a keyboard has been seen.
        minAutoViewHeight = (int) (220 * getResources().getDisplayMetrics().density);
    }

    /** The panel whose height this layout manages. */
    public void setAutoHeightLayoutView(View view) {
        autoHeightLayoutView = view;
    }

    public void setAutoViewHeight(int height) {
        if (autoHeightLayoutView != null) {
            ViewGroup.LayoutParams lp = autoHeightLayoutView.getLayoutParams();
            // The params are null before the panel is added to a parent; then only the callback
            // runs.
            if (lp != null) {
                lp.height = height;
                autoHeightLayoutView.setLayoutParams(lp);
            }
        }
        onAutoHeightChanged(height);
    }

    public void showAutoView() {
        if (autoHeightLayoutView != null) {
            autoHeightLayoutView.setVisibility(VISIBLE);
            // Before any keyboard has been seen, autoViewHeight is 0, so the minimum applies.
            setAutoViewHeight(Math.max(autoViewHeight, minAutoViewHeight));
        }
    }

    public void hideAutoView() {
        if (autoHeightLayoutView != null) {
            autoHeightLayoutView.setVisibility(GONE);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The tallest height seen is taken as the height without a keyboard; it never shrinks.
        maxHeight = Math.max(maxHeight, h);
        int keyboardHeight = maxHeight - h;
        // For example, tallest 1800 and now 1000: 800 is more than 450, so the keyboard counts as
        // shown. Smaller shrinks, such as a bar, count as no keyboard.
        if (keyboardHeight > maxHeight / 4) {
            if (!keyboardShown) {
                keyboardShown = true;
                onKeyBoardShown(keyboardHeight);
            } else {
                // This branch gets only the heights after the first; the first one reaches
                // onKeyBoardShown.
                onKeyBoardHeightChanged(keyboardHeight);
            }
        } else if (keyboardShown) {
            keyboardShown = false;
            // The height passed is what remains below the threshold, not the keyboard's last
            // height.
            onKeyBoardHidden(keyboardHeight);
        }
    }

    public void onKeyBoardShown(int height) {
        onKeyBoardPop(height);
    }

    public void onKeyBoardHidden(int height) {
        onKeyBoardClose(height);
    }

    /** The keyboard came up: its height is kept for the panel. */
    public void onKeyBoardPop(int height) {
        // A subclass overriding this or onKeyBoardHeightChanged must call super to keep
        // autoViewHeight current.
        autoViewHeight = height;
    }

    public void onKeyBoardClose(int height) {
    }

    public void onKeyBoardHeightChanged(int height) {
        autoViewHeight = height;
    }

    public void onAutoHeightChanged(int height) {
    }
}
