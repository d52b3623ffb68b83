/*
 * Implements the zoom for a ScrollViewEx whose single child is a vertical column: a header
 * FrameLayout, with the zoom view filling it and the header view over it, then a content
 * FrameLayout. The header's resting height comes from setHeaderLayoutParams, or from the first
 * layout if that gave no positive height. A pull sets the header to rest plus the pull amount, and
 * release animates back over 500 ms. A pull may start only while the scroll position is 0.
 */
package com.zallarix.widget.pullzoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A scroll view (a {@link ScrollViewEx}) holding a header (the zoom view under the header view)
 * over the content; pulled down at its top, the header grows.
 */
public class PullToZoomScrollView extends PullToZoomBase<ScrollViewEx> {

    /**
     * Both containers are made in createRootView during the base constructor; having no
     * initializer keeps those values.
     */
    private FrameLayout headerContainer;
    private FrameLayout contentContainer;
    private int headerHeight;
    private ValueAnimator zoomAnimator;

    public PullToZoomScrollView(Context context) {
        super(context);
    }

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollViewEx createRootView(Context context, AttributeSet attrs) {
        ScrollViewEx scrollView = new ScrollViewEx(context, attrs);
        // The scroll view is built from this layout's own attrs, so it would otherwise take the
        // same id.
        scrollView.setId(View.NO_ID);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        // The header wraps its content until setHeaderLayoutParams gives it a size.
        column.addView(headerContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        column.addView(contentContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // A ScrollView takes a single child, hence the column holding both containers.
        scrollView.addView(column);
        return scrollView;
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
    }

    @Override
    public void setHeaderView(View headerView) {
        if (headerView != null) {
            mHeaderView = headerView;
            fillHeader();
        }
    }

    @Override
    public void setZoomView(View zoomView) {
        if (zoomView != null) {
            mZoomView = zoomView;
            fillHeader();
        }
    }

    public void setScrollContentView(View contentView) {
        contentContainer.removeAllViews();
        if (contentView != null) {
            contentContainer.addView(contentView);
        }
    }

    /**
     * Also fixes the resting height. A positive params.height stops onLayout from replacing it;
     * MATCH_PARENT and WRAP_CONTENT are negative, so layout captures the rest instead.
     */
    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        headerContainer.setLayoutParams(params);
        headerHeight = params.height;
    }

    private void fillHeader() {
        headerContainer.removeAllViews();
        if (mZoomView != null) {
            // The zoom view fills the header, so it stretches as the header grows.
            headerContainer.addView(mZoomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        if (mHeaderView != null) {
            headerContainer.addView(mHeaderView);
        }
    }

    @Override
    protected void pullHeaderToZoom(int newScrollValue) {
        // Cancels a running spring-back so it and the pull don't both set the height.
        if (zoomAnimator != null && zoomAnimator.isRunning()) {
            zoomAnimator.cancel();
        }
        setHeaderHeight(Math.abs(newScrollValue) + headerHeight);
    }

    void setHeaderHeight(int height) {
        // Params always exist here, since the header was added to the column with LinearLayout
        // params.
        ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
        lp.height = height;
        headerContainer.setLayoutParams(lp);
    }

    @Override
    protected void smoothScrollToTop() {
        // Starts from the measured height, so the spring-back begins wherever the last pull left
        // it.
        zoomAnimator = ValueAnimator.ofInt(headerContainer.getHeight(), headerHeight);
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        zoomAnimator.setDuration(500L);
        zoomAnimator.start();
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Only the exact top counts; even 1 px of scroll blocks a zoom.
        return mRootView.getScrollY() == 0;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerHeight <= 0) {
            // Captured once; later layouts at zoomed heights do not change the rest.
            headerHeight = headerContainer.getHeight();
        }
    }
}
