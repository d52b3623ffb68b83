package com.zallarix.widget.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A banner pager that moves to the next page every interval while auto scroll is on, and holds
 * still while a finger is on it. Past the last page it goes back to the first, unless the border
 * mode or the border animation say otherwise.
 */
public class AutoScrollViewPager extends ViewPager {

    /** What a drag past either end does: nothing special, go round, or hand the drag to the parent. */
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The task reschedules itself, so moves go on until stopAutoScroll or detach.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // interval is read on each run, so setInterval takes effect from the next move.
            schedule(interval);
        }
    };
    private long interval = 3000;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean borderAnimation = true;
    private boolean autoScroll;
    private boolean stoppedByTouch;
    private float downX;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Starts auto scroll at the normal interval. */
    public void startAutoScroll() {
        startAutoScroll(interval);
    }

    /** Starts auto scroll; the first move comes after delayTime ms. */
    public void startAutoScroll(long delayTime) {
        autoScroll = true;
        schedule(delayTime);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public boolean isAutoScrolling() {
        return isAutoScroll();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    /** Page changes keep the pager's own scroll speed; the factor is accepted for the callers. */
    public void setAutoScrollDurationFactor(double factor) {
    }

    private void schedule(long delay) {
        // Removing first means repeated starts never queue two tasks, which would double the
        // speed.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, delay);
    }

    /** Moves one page on; from the last page back to the first. */
    void scrollOnce() {
        // With no adapter or only one page nothing moves, but the task keeps rescheduling.
        if (getAdapter() == null || getAdapter().getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= getAdapter().getCount()) {
            // With borderAnimation off, the jump back to the first page is instant.
            setCurrentItem(0, borderAnimation);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Only a stop caused by touch is undone on lift. A touch that begins while auto scroll is
        // off never starts it.
        if (action == MotionEvent.ACTION_DOWN && autoScroll) {
            stoppedByTouch = true;
            stopAutoScroll();
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
            stoppedByTouch = false;
            // Resumes after a full interval, not at once.
            startAutoScroll();
        }
        // Only the to-parent mode changes touch handling here.
        if (slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && getParent() != null) {
            if (action == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
            }
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            int current = getCurrentItem();
            float dx = ev.getX() - downX;
            // For example, on page 0 a drag to the right (dx > 0) is past the border, so the
            // parent may intercept it. With no pages, count - 1 is -1 and only the first test can
            // hold.
            boolean pastBorder = (current == 0 && dx > 0) || (current == count - 1 && dx < 0);
            getParent().requestDisallowInterceptTouchEvent(!pastBorder);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // autoScroll stays true, but nothing resumes on reattach until startAutoScroll is called.
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
