package com.zallarix.widget.headerViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout of a header (the first child) over the pages (the other children). Dragging
 * up first scrolls the header away; once it is gone the bar sticks and the current page's own
 * view scrolls. Dragging down brings the header back only when that page view is at its top.
 */
public class HeaderViewPager extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    public interface OnChildTopListener {
        void getIsChildTop(boolean isChildTop);
    }

    private HeaderPageContracts.ScrollContainer container;
    private OnScrollListener onScrollListener;
    private OnChildTopListener onChildTopListener;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean disallowIntercept;
    private int maxY;
    private int cutOffset;
    private boolean scrollEnabled = true;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pages get the whole height, so they fill the view once the header is scrolled away.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        View header = getChildAt(0);
        int headerHeight = 0;
        if (header != null) {
            // The header is measured with unspecified height, so it always gets its full natural
            // height.
            measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0);
            headerHeight = header.getVisibility() == GONE ? 0 : header.getMeasuredHeight();
        }
        // For example, a 600 px header with cutOffset 120 gives maxY 480. The result never goes
        // below 0.
        maxY = Math.max(0, headerHeight - cutOffset);
        int pagesHeight = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                pagesHeight += child.getMeasuredHeight();
            }
        }
        // The height the pages leave free goes to the last child. For example, height 1800 with
        // pages of 1200 gives the last child 600 more. The header is not counted, so the content
        // is taller than the view by the header's height.
        int restHeight = Math.max(0, height - pagesHeight);
        View last = getChildAt(getChildCount() - 1);
        if (getChildCount() > 1 && last.getVisibility() != GONE) {
            measureChildWithMargins(last, widthMeasureSpec, 0,
                    MeasureSpec.makeMeasureSpec(last.getMeasuredHeight() + restHeight, MeasureSpec.EXACTLY), 0);
        }
        // The view's own height stays the given size. Scrolling up to maxY moves the header out
        // and the pages in.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /** The header sticks this many pixels early (e.g. under a title bar laid over it). */
    public void setCutOffset(int cutOffset) {
        this.cutOffset = cutOffset;
        requestLayout();
    }

    /** The header (first child). */
    public View getZoomView() {
        return getChildAt(0);
    }

    /** True with the header fully shown. */
    public boolean isHeadTop() {
        return getScrollY() == 0;
    }

    /** True while this view moves with a vertical drag, so a pager around it must not switch. */
    public boolean canSwitch() {
        return dragging;
    }

    public void setScrollEnable() {
        scrollEnabled = true;
    }

    public void setScrollDisable() {
        scrollEnabled = false;
    }

    public void setCurrentScrollableContainer(HeaderPageContracts.ScrollContainer container) {
        this.container = container;
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnChildTopListener(OnChildTopListener onChildTopListener) {
        this.onChildTopListener = onChildTopListener;
    }

    /** True once the header is scrolled away. */
    public boolean isStickied() {
        return getScrollY() >= maxY;
    }

    /** True when the current page's view can't scroll further up. */
    public boolean isChildTop() {
        View view = container == null ? null : container.getScrollableView();
        // No container or no view counts as at top, so a drag down can still bring the header
        // back.
        return view == null || !view.canScrollVertically(-1);
    }

    /** While true, drags stay with the children (e.g. a horizontal banner being swiped). */
    public void requestHeaderViewPagerDisallowInterceptTouchEvent(boolean disallow) {
        disallowIntercept = disallow;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each gesture clears the disallow flag, so a child must ask again in every
                // gesture.
                downY = lastY = ev.getY();
                dragging = false;
                disallowIntercept = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // The drag is taken from the children only past the touch slop and only when
                // wantsDrag agrees.
                if (scrollEnabled && !disallowIntercept && Math.abs(dy) > touchSlop && wantsDrag(dy)) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    /** dy above 0 drags down. */
    private boolean wantsDrag(float dy) {
        // Up: only while the header still shows. Down: only once scrolled and with the page at its
        // top.
        if (dy < 0) {
            return !isStickied();
        }
        return getScrollY() > 0 && isChildTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                // Returning true on down makes the later moves arrive when no child took the
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float moved = ev.getY() - downY;
                    if (!scrollEnabled || Math.abs(moved) <= touchSlop || !wantsDrag(moved)) {
                        return true;
                    }
                    dragging = true;
                    lastY = ev.getY();
                }
                // A finger moving up gives a positive dy and scrolls the content up. For example,
                // lastY 500 to 480 gives 20.
                int dy = (int) (lastY - ev.getY());
                lastY = ev.getY();
                scrollBy(0, dy);
                return true;
            default:
                // Up, cancel and any other action end the drag.
                dragging = false;
                return true;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll, scrollBy included, is clamped. For example, with maxY 480, 500 becomes 480
        // and -10 becomes 0.
        int clamped = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, clamped);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScroll(t, maxY);
        }
        if (onChildTopListener != null) {
            // True while the header still partly shows, or when the page is at its top.
            onChildTopListener.getIsChildTop(t < maxY || isChildTop());
        }
    }
}
