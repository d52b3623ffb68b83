/*
 * Base for pull-to-zoom containers. The subclass builds the scrolling root in createRootView,
 * which runs inside this constructor, and tells through isReadyForPullStart when a drag may zoom.
 * onInterceptTouchEvent records the down point while the root is at its top, and claims the
 * gesture once a mostly vertical downward drag passes the touch slop. onTouchEvent then feeds
 * pullHeaderToZoom with minus half the drag; on up or cancel it calls smoothScrollToTop and the
 * listener's end callback. Nothing zooms while zoomEnabled is false or hideHeader is true.
 */
package com.zallarix.widget.pullzoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds a scrolling root view T with a zoom view (an image) at its top. When T is at its top, a
 * drag down stretches the zoom view by half the drag ({@link #pullHeaderToZoom(int)}, with a value
 * of 0 or less); letting go springs it back ({@link #smoothScrollToTop()}). The listener hears both.
 */
public abstract class PullToZoomBase<T extends View> extends LinearLayout {

    public interface OnPullZoomListener {
        void onPullZooming(int newScrollValue);

        void onPullZoomEnd();
    }

    /**
     * Divides the drag, so 200 px of finger travel zooms by 100.
     */
    private static final float FRICTION = 2.0f;

    protected T mRootView;
    protected View mHeaderView;
    protected View mZoomView;

    private final int touchSlop;
    private boolean zoomEnabled = true;
    private boolean parallax = true;
    private boolean hideHeader;
    /**
     * True from the first zoom move until release; it tells the up handler whether to spring back.
     */
    private boolean zooming;
    /**
     * Set by intercept once the gesture is claimed; onTouchEvent zooms only while it is true.
     */
    private boolean beingDragged;
    private float initialX;
    private float initialY;
    private OnPullZoomListener onPullZoomListener;

    public PullToZoomBase(Context context) {
        this(context, null);
    }

    public PullToZoomBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Runs before the subclass constructor body. Fields a subclass sets in createRootView or
        // handleStyledAttributes must have no initializer, or the initializer would overwrite them
        // afterwards.
        mRootView = createRootView(context, attrs);
        // Obtained with an empty attribute list; the TypedArray is recycled right after
        // handleStyledAttributes, so subclasses must not keep it.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[0]);
        handleStyledAttributes(a);
        a.recycle();
        // The root fills this layout in both directions.
        addView(mRootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected abstract T createRootView(Context context, AttributeSet attrs);

    public abstract void handleStyledAttributes(TypedArray a);

    /** Stretches the zoom view; newScrollValue is minus half the drag distance. */
    protected abstract void pullHeaderToZoom(int newScrollValue);

    /** Springs the zoom view back to its resting height. */
    protected abstract void smoothScrollToTop();

    /** True when the root view shows its top, so a drag down may zoom. */
    protected abstract boolean isReadyForPullStart();

    public abstract void setHeaderView(View headerView);

    public abstract void setZoomView(View zoomView);

    public T getPullRootView() {
        return mRootView;
    }

    public View getZoomView() {
        return mZoomView;
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setOnPullZoomListener(OnPullZoomListener listener) {
        onPullZoomListener = listener;
    }

    public boolean isPullToZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean enabled) {
        zoomEnabled = enabled;
    }

    public boolean isParallax() {
        return parallax;
    }

    public void setParallax(boolean parallax) {
        this.parallax = parallax;
    }

    public boolean isHideHeader() {
        return hideHeader;
    }

    public void setHideHeader(boolean hide) {
        hideHeader = hide;
    }

    public boolean isZooming() {
        return zooming;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!zoomEnabled || hideHeader) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                // The down point is saved only while the root shows its top.
                if (isReadyForPullStart()) {
                    initialX = event.getX();
                    initialY = event.getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isReadyForPullStart()) {
                    float dy = event.getY() - initialY;
                    float dx = event.getX() - initialX;
                    // Claims only a downward drag past the slop that is more vertical than
                    // horizontal. With a slop of 24, dy 30 and dx 10 claims; dy 30 and dx 40 does
                    // not.
                    if (dy > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        beingDragged = true;
                    }
                }
                break;
            default:
                // Up, cancel and other actions end the claim.
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!zoomEnabled || hideHeader) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down is consumed only while the root is ready, so this view keeps getting
                // the gesture's later events.
                if (isReadyForPullStart()) {
                    initialX = event.getX();
                    initialY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (beingDragged) {
                    // initialY minus y is negative for a downward drag; min clamps upward drags to
                    // 0, and FRICTION halves the rest. A drag from y 100 to y 300 gives round(-200
                    // / 2) = -100.
                    int newScrollValue = Math.round(Math.min(initialY - event.getY(), 0) / FRICTION);
                    pullHeaderToZoom(newScrollValue);
                    zooming = true;
                    if (onPullZoomListener != null) {
                        onPullZoomListener.onPullZooming(newScrollValue);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Springs back only if a zoom move happened; a claim with no moves just ends.
                if (beingDragged) {
                    beingDragged = false;
                    if (zooming) {
                        smoothScrollToTop();
                        if (onPullZoomListener != null) {
                            onPullZoomListener.onPullZoomEnd();
                        }
                        zooming = false;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
