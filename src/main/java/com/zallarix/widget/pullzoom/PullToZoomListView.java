/*
 * Implements the zoom for a ListView. A FrameLayout added as the list's first header holds the
 * zoom view with the header view stacked over it, and the zoom changes that container's height.
 * The resting height is captured on the first layout that gives the container a positive height. A
 * pull sets the height to rest plus the pull amount, and release animates from the current height
 * back to rest over 500 ms.
 */
package com.zallarix.widget.pullzoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A list whose first header holds the zoom view (and the header view over it); pulled down at its
 * top, the header grows.
 */
public class PullToZoomListView extends PullToZoomBase {

    private FrameLayout headerContainer;
    /**
     * Resting height; 0 until a layout gives the container a height.
     */
    private int headerHeight;
    /**
     * Kept so a new pull can cancel a running spring-back.
     */
    private ValueAnimator zoomAnimator;

    public PullToZoomListView(Context context) {
        super(context);
    }

    public PullToZoomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View createRootView(Context context, AttributeSet attrs) {
        return createListView(context, attrs);
    }

    private ListView list() {
        return (ListView) mRootView;
    }

    protected ListView createListView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        // Gives the list the platform list id, so lookups by android.R.id.list find it.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    public void handleStyledAttributes(TypedArray a) {
        // Runs right after createRootView inside the base constructor, so the list already exists
        // when the header is added.
        headerContainer = new FrameLayout(getContext());
        list().addHeaderView(headerContainer);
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

    private void fillHeader() {
        // Rebuilt on each setter so the zoom view always comes first and the header view is drawn
        // over it.
        headerContainer.removeAllViews();
        if (mZoomView != null) {
            headerContainer.addView(mZoomView);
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
        // For example, a rest of 300 with newScrollValue -80 gives 380.
        setHeaderHeight(Math.abs(newScrollValue) + headerHeight);
    }

    void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerContainer.getLayoutParams();
        // When the container has no params yet, match-parent list params are created.
        if (lp == null) {
            lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
        }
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
        // Ready only when the header row is first and its top is not scrolled off; an empty list
        // counts as ready.
        if (list().getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = list().getChildAt(0);
        return first == null || first.getTop() >= 0;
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
