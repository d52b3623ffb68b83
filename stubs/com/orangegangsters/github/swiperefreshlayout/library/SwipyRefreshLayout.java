// Stand-in for the swipe-refresh library's layout (the app's copy of the swipy library, see
// SwipeRefreshLayoutDirection; the first commit holds its animations and listeners, which read the
// package fields below): pulling its one content child past its top (or bottom) edge, when the
// child can't scroll further that way, shows a spinning circle and calls onRefresh(direction).
package com.orangegangsters.github.swiperefreshlayout.library;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Lays out one content child at full size with a progress circle centred above it. A vertical drag
 * past the touch slop is intercepted when it heads toward an edge the mode allows and the child
 * can't scroll further that way; the circle then moves in from that edge by half the finger's
 * travel. Releasing beyond totalDragDistance starts the refreshing animation with notify set. Any
 * other release, or a cancel, plays the hide animation instead.
 */
public class SwipyRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(SwipeRefreshLayoutDirection direction);
    }

    private static final int CIRCLE_DP = 40;
    private static final int ANIMATE_MS = 200;

    /** The edge of the current pull or refresh; mode is the edges that may be pulled. */
    SwipeRefreshLayoutDirection direction = SwipeRefreshLayoutDirection.TOP;
    private SwipeRefreshLayoutDirection mode = SwipeRefreshLayoutDirection.TOP;
    boolean usingCustomStart;
    float spinnerFinalOffset;
    int originalOffsetTop;
    int currentTargetOffsetTop;
    int from;
    boolean refreshing;
    boolean notify;
    boolean scale;
    OnRefreshListener listener;
    final CircleImageView circleView;
    final MaterialProgressDrawable progress;

    private final int circleSize;
    private final int touchSlop;
    private float totalDragDistance;
    private View target;
    private float initialY;
    private boolean dragging;
    private SwipeRefreshLayoutDirection dragDirection;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        circleSize = (int) (CIRCLE_DP * density);
        spinnerFinalOffset = 64 * density;
        totalDragDistance = spinnerFinalOffset;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        circleView = new CircleImageView(context, 0xFFFAFAFA, CIRCLE_DP / 2f);
        progress = new MaterialProgressDrawable(context, this);
        circleView.setImageDrawable(progress);
        circleView.setVisibility(View.GONE);
        addView(circleView);
        originalOffsetTop = currentTargetOffsetTop = -circleSize;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public SwipeRefreshLayoutDirection getDirection() {
        return mode;
    }

    public void setDirection(SwipeRefreshLayoutDirection mode) {
        this.mode = mode;
        if (!refreshing && (mode == SwipeRefreshLayoutDirection.TOP || mode == SwipeRefreshLayoutDirection.BOTTOM)) {
            placeCircleAtStart(mode);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && !this.refreshing && dragDirection == null) {
            placeCircleAtStart(mode == SwipeRefreshLayoutDirection.BOTTOM
                    ? SwipeRefreshLayoutDirection.BOTTOM : SwipeRefreshLayoutDirection.TOP);
        }
        setRefreshing(refreshing, false);
    }

    public void setColorSchemeColors(int... colors) {
        progress.setColorSchemeColors(colors);
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        setColorSchemeColors(colors);
    }

    public void setProgressBackgroundColor(int colorRes) {
        circleView.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setDistanceToTriggerSync(int distance) {
        totalDragDistance = distance;
    }

    void setRefreshing(boolean refreshing, boolean notify) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        this.notify = notify;
        from = currentTargetOffsetTop;
        circleView.setVisibility(View.VISIBLE);
        Animation animation = refreshing ? new ScrollToPositionAnimation(this) : new ColorTransitionAnimation(this);
        animation.setDuration(ANIMATE_MS);
        circleView.setAnimationListener(new SwipyAnimationEndListener(this));
        circleView.clearAnimation();
        circleView.startAnimation(animation);
    }

    void moveToStart(float interpolatedTime) {
        int targetTop = from + (int) ((originalOffsetTop - from) * interpolatedTime);
        setTargetOffsetTopAndBottom(targetTop - circleView.getTop(), false);
    }

    void setAnimationProgress(float progressValue) {
        circleView.setScaleX(progressValue);
        circleView.setScaleY(progressValue);
    }

    void setColorViewAlpha(int alpha) {
        circleView.getBackground().setAlpha(alpha);
        progress.setAlpha(alpha);
    }

    void setTargetOffsetTopAndBottom(int offset, boolean requiresUpdate) {
        circleView.bringToFront();
        circleView.offsetTopAndBottom(offset);
        currentTargetOffsetTop = circleView.getTop();
        if (requiresUpdate) {
            invalidate();
        }
    }

    private void placeCircleAtStart(SwipeRefreshLayoutDirection edge) {
        direction = edge;
        originalOffsetTop = edge == SwipeRefreshLayoutDirection.BOTTOM ? getMeasuredHeight() : -circleSize;
        if (!refreshing) {
            setTargetOffsetTopAndBottom(originalOffsetTop - currentTargetOffsetTop, true);
        }
    }

    private View target() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != circleView) {
                    target = getChildAt(i);
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = target();
        if (child != null) {
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        circleView.measure(MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(circleSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View child = target();
        if (child != null) {
            child.layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
        int left = (r - l - circleSize) / 2;
        if (!refreshing && dragDirection == null && direction == SwipeRefreshLayoutDirection.BOTTOM) {
            originalOffsetTop = currentTargetOffsetTop = b - t;
        }
        circleView.layout(left, currentTargetOffsetTop, left + circleSize, currentTargetOffsetTop + circleSize);
    }

    private boolean canPull(SwipeRefreshLayoutDirection edge) {
        View child = target();
        if (child == null || mode == SwipeRefreshLayoutDirection.NONE) {
            return false;
        }
        if (mode != SwipeRefreshLayoutDirection.BOTH && mode != edge) {
            return false;
        }
        return !child.canScrollVertically(edge == SwipeRefreshLayoutDirection.TOP ? -1 : 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        // Only the first pointer's y is read and a second finger is not tracked, while the
        // library's layout follows the active pointer id across pointer down and up events.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = ev.getY();
                dragging = false;
                dragDirection = null;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    SwipeRefreshLayoutDirection edge = dy > 0 ? SwipeRefreshLayoutDirection.TOP : SwipeRefreshLayoutDirection.BOTTOM;
                    if (canPull(edge)) {
                        dragging = true;
                        dragDirection = edge;
                        placeCircleAtStart(edge);
                        circleView.setVisibility(View.VISIBLE);
                        progress.setStartEndTrim(0f, 0f);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                dragDirection = null;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        // The circle follows half the finger's travel in a straight line up to a hard stop at
        // spinnerFinalOffset plus one circle, where the library's layout eases it with a tension
        // curve past the trigger distance.
        float overscroll = Math.abs(ev.getY() - initialY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int top = dragDirection == SwipeRefreshLayoutDirection.TOP
                        ? originalOffsetTop + (int) Math.min(overscroll, spinnerFinalOffset + circleSize)
                        : originalOffsetTop - (int) Math.min(overscroll, spinnerFinalOffset + circleSize);
                setTargetOffsetTopAndBottom(top - currentTargetOffsetTop, true);
                progress.setStartEndTrim(0f, Math.min(0.8f, overscroll / totalDragDistance * 0.8f));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (overscroll > totalDragDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true, true);
                } else {
                    refreshing = true;
                    setRefreshing(false, false);
                }
                dragDirection = null;
                return false;
        }
        return true;
    }
}
