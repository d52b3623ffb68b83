/*
 * Shows its content at a fraction of its measured height. expand and collapse start a 300 ms
 * animator from the current expansion to 1 or 0, and onMeasure scales the height by whatever
 * expansion setExpansion last stored.
 */
package com.zallarix.util.expandablelayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose height is its content's height times the expansion (0 collapsed, 1 expanded);
 * expand() and collapse() animate between the two. state is 0 at rest, 1 while expanding and 2
 * while collapsing.
 */
public class ExpandableLayout extends FrameLayout {

    private static final int DURATION = 300;

    int state;
    private float expansion;
    private ValueAnimator animator;

    public ExpandableLayout(Context context) {
        super(context);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expansion == 1f;
    }

    public void expand() {
        animateTo(1f);
    }

    public void collapse() {
        animateTo(0f);
    }

    private void animateTo(float target) {
        // A running animation is cancelled first, so a collapse during an expand starts from the
        // height reached so far rather than from 1.
        if (animator != null) {
            animator.cancel();
        }
        // The cancel comes before this check, so an animation heading the other way is stopped
        // even when the layout already sits at the target.
        if (expansion == target) {
            return;
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ExpansionUpdateListener(this));
        animator.addListener(new ExpansionStateListener(this, (int) target));
        animator.start();
    }

    public void setExpansion(float expansion) {
        if (this.expansion == expansion) {
            return;
        }
        this.expansion = expansion;
        // At 0 the view is GONE, so a collapsed layout takes no space and receives no touches.
        setVisibility(expansion == 0f ? View.GONE : View.VISIBLE);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For example, content measured 200 px tall at expansion 0.25 is reported as 50 px.
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * expansion));
    }
}
