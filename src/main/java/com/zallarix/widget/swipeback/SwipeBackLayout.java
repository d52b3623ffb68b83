/*
 * In attachToActivity it takes the activity's content view from the decor view, wraps it, and
 * takes its place there, then moves that content with translationX. onInterceptTouchEvent marks a
 * down within 20dp of the left edge, and starts a drag once the move goes right past the touch
 * slop and more sideways than vertically. onTouchEvent then follows the finger and reports
 * progress. On release the content animates over 250 ms either to the full width, after which the
 * activity finishes with no transition, or back to 0.
 */
package com.zallarix.widget.swipeback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's content: a drag that starts at the left edge moves the content right; let
 * go past a third of the width and the content slides out and the activity finishes, else it
 * slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public interface SwipeListener {
        void onEdgeTouch(int edgeFlag);

        void onScrollStateChange(int state, float scrollPercent);

        void onScrollOverThreshold();
    }

    public static final int EDGE_LEFT = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;

    /**
     * A third of the width: on a 1080 px view, a drag over 360 px finishes on release.
     */
    private static final float SCROLL_THRESHOLD = 1 / 3f;
    private static final int ANIMATE_MS = 250;

    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    /**
     * 20dp in pixels, so 40 at density 2; only a down this close to the left edge can start a
     * swipe.
     */
    private final int edgeSize;
    private final int touchSlop;
    private Activity activity;
    private View contentView;
    private boolean enableGesture = true;
    private boolean edgeTouched;
    private boolean dragging;
    /**
     * The last move's side of the threshold, so onScrollOverThreshold fires once per outward
     * crossing, not on every move.
     */
    private boolean overThreshold;
    private float downX;
    private float downY;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        edgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** Moves the activity's content into this layout, which takes its place in the window. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The decor's first child becomes this layout's child, and this layout goes into the decor
        // in its place.
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /** Slides the content out to the right and finishes the activity. */
    public void scrollToFinishActivity() {
        // A target above 0 is what makes the animation end finish the activity.
        settle(getWidth());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableGesture || contentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                edgeTouched = downX <= edgeSize;
                if (edgeTouched) {
                    for (SwipeListener l : listeners) {
                        l.onEdgeTouch(EDGE_LEFT);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Requiring dx to exceed the vertical travel leaves vertical scrolls to the
                // content: dx 30 with dy 10 starts a drag, dx 30 with dy 40 does not.
                if (edgeTouched && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    notifyState(STATE_DRAGGING);
                }
                break;
            default:
                // Up, cancel and other actions clear the edge mark.
                edgeTouched = false;
                break;
        }
        // Once true, the rest of the gesture comes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Untargeted moves never reach onInterceptTouchEvent, so they are checked here; the down
        // was already recorded there.
        if (!dragging && (ev.getActionMasked() == MotionEvent.ACTION_DOWN || !onInterceptTouchEvent(ev))) {
            // True for an edge down keeps the gesture here when no child takes it; otherwise the
            // touch goes unclaimed.
            return edgeTouched && enableGesture;
        }
        // Leftward moves pin the content at 0.
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                contentView.setTranslationX(dx);
                boolean over = dx > getWidth() * SCROLL_THRESHOLD;
                if (over && !overThreshold) {
                    for (SwipeListener l : listeners) {
                        l.onScrollOverThreshold();
                    }
                }
                overThreshold = over;
                notifyState(STATE_DRAGGING);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                edgeTouched = false;
                // The outcome follows the last move's threshold state, not the position of the up
                // event.
                settle(overThreshold ? getWidth() : 0);
                overThreshold = false;
                break;
            default:
                break;
        }
        return true;
    }

    private void settle(final int targetX) {
        if (contentView == null) {
            return;
        }
        notifyState(STATE_SETTLING);
        contentView.animate().translationX(targetX).setDuration(ANIMATE_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared so later animations on this content view do not run this end handler
                // again.
                contentView.animate().setListener(null);
                notifyState(STATE_IDLE);
                // Finishes only after a slide to the right, and only if the activity is not
                // already finishing.
                if (targetX > 0 && activity != null && !activity.isFinishing()) {
                    activity.finish();
                    // No window transition, since the slide has already moved the content out.
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
    }

    private void notifyState(int state) {
        // Fraction of the width the content has moved, 540 of 1080 giving 0.5; 0 when unmeasured
        // or not yet attached.
        float percent = getWidth() > 0 && contentView != null ? contentView.getTranslationX() / getWidth() : 0;
        for (SwipeListener l : listeners) {
            l.onScrollStateChange(state, percent);
        }
    }
}
