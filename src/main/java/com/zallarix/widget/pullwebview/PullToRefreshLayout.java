/*
 * Lays two hint text views (the top and bottom hints, children 0 and 1) under a content view that
 * must be the third child, and moves that content with translationY. onInterceptTouchEvent picks a
 * pull direction once the drag passes the touch slop and the web view can go no further that way.
 * onTouchEvent then drags the content by half the finger's travel and swaps the hint texts. A
 * release past hintHeight parks the content at plus or minus hintHeight and calls the listener,
 * and the finish methods animate it back to 0; while busy, intercept lets every touch through.
 */
package com.zallarix.widget.pullwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jiajiu.yxdm.R;

/**
 * Holds a {@link PullAbleWebView}. Pulled down at the page's top (or, while load-more is on, up at
 * its bottom) past the hint's height, it refreshes (loads more): the hint stays and the listener is
 * called, until {@link #finishRefresh(int)} ({@link #finishLoadMore(int)}).
 */
public class PullToRefreshLayout extends FrameLayout {

    /**
     * Called after the busy flag is set and the hint is shown; no new pull starts until the
     * matching finish method clears that flag.
     */
    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private final TextView headerView;
    private final TextView footerView;
    /**
     * Height of each hint in pixels, 56dp, so 168 at density 3. It is also the halved pull
     * distance that arms a release and the offset the content rests at while busy.
     */
    private final int hintHeight;
    /**
     * Minimum finger travel before a move counts as a pull, so taps and small jitters still reach
     * the web view.
     */
    private final int touchSlop;
    private OnPullListener onPullListener;
    /**
     * Gates only the pull-up load-more; a pull-down refresh is governed by pullDownEnable.
     */
    private boolean canLoadMore = true;
    private boolean pullDownEnable = true;
    /**
     * Busy flags; while either is set, onInterceptTouchEvent returns false so no second pull can
     * start.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * Y of the last ACTION_DOWN seen by onInterceptTouchEvent; onTouchEvent measures the pull from
     * it, so both must see the same gesture.
     */
    private float downY;
    /** +1 while pulling down, -1 while pulling up, 0 when not pulling. */
    private int pullDirection;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintHeight = (int) (56 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The hints are added in the constructor, so they precede any child inflated from XML, and
        // content() finds the content at index 2.
        headerView = hint(Gravity.TOP);
        footerView = hint(Gravity.BOTTOM);
    }

    private TextView hint(int gravity) {
        TextView hint = new TextView(getContext());
        hint.setGravity(Gravity.CENTER);
        // Each hint is anchored by gravity and drawn before the content, which is added later and
        // so covers it; moving the content uncovers the hint.
        addView(hint, new LayoutParams(LayoutParams.MATCH_PARENT, hintHeight, gravity));
        return hint;
    }

    private View content() {
        // Null until a third child exists; any child after the third is ignored.
        return getChildCount() > 2 ? getChildAt(2) : null;
    }

    public void setOnPullListener(OnPullListener listener) {
        onPullListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setPullDownEnable(boolean enable) {
        pullDownEnable = enable;
    }

    /** Shows the refresh hint and calls the listener, as a pull down would. */
    public void beginRefresh(int delay) {
        // A second call while refreshing does nothing, so the listener is not called twice for one
        // refresh.
        if (!refreshing) {
            startRefresh();
        }
    }

    /** Ends a refresh; result 0 is success. */
    public void finishRefresh(int result) {
        // The flag is cleared before the slide home, so a new pull can start while the content is
        // still moving back.
        refreshing = false;
        settle(0);
    }

    public void finishLoadMore(int result) {
        loadingMore = false;
        settle(0);
    }

    private void startRefresh() {
        // The flag is set before the listener runs, so a listener that calls finishRefresh at once
        // leaves refreshing false.
        refreshing = true;
        headerView.setText(R.string.ptr_refreshing);
        // Parks the content hintHeight below its rest so the header stays uncovered while
        // refreshing.
        settle(hintHeight);
        if (onPullListener != null) {
            onPullListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        loadingMore = true;
        footerView.setText(R.string.ptr_refreshing);
        // Negative offset: the content moves up to uncover the footer.
        settle(-hintHeight);
        if (onPullListener != null) {
            onPullListener.onLoadMore(this);
        }
    }

    private void settle(float y) {
        View content = content();
        if (content != null) {
            // A 200 ms animation from wherever the content currently is; a newer settle on the
            // same property replaces a running one.
            content.animate().translationY(y).setDuration(200).start();
        }
    }

    private PullAbleWebView webView() {
        View content = content();
        // Only a PullAbleWebView content takes part in pulls; any other content makes intercept
        // return false.
        return content instanceof PullAbleWebView ? (PullAbleWebView) content : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PullAbleWebView webView = webView();
        if (webView == null || refreshing || loadingMore) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Each new gesture starts with no direction.
                pullDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Once set, the direction is not cleared by later moves in the same gesture; a
                // drag that turns back keeps its direction and onTouchEvent clamps the offset
                // instead.
                if (dy > touchSlop && pullDownEnable && webView.canPullDown()) {
                    pullDirection = 1;
                } else if (dy < -touchSlop && canLoadMore && webView.canPullUp()) {
                    pullDirection = -1;
                }
                // Raised while a direction is set, and lowered again on release in onTouchEvent.
                webView.pulling = pullDirection != 0;
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the web view, which gets
        // ACTION_CANCEL, and sends later events to onTouchEvent.
        return pullDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        // With no pull in progress, including after a release has reset pullDirection, default
        // FrameLayout handling applies.
        if (pullDirection == 0 || content == null) {
            return super.onTouchEvent(ev);
        }
        // Half the travel from downY: a 400 px drag gives 200, which passes a hintHeight of 168 at
        // density 3.
        float pulled = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Clamped so a pull down never lifts the content above rest and a pull up never
                // pushes it below rest.
                content.setTranslationY(pullDirection > 0 ? Math.max(0, pulled) : Math.min(0, pulled));
                boolean past = Math.abs(pulled) >= hintHeight;
                if (pullDirection > 0) {
                    headerView.setText(past ? R.string.ptr_release : R.string.ptr_pull_down);
                } else {
                    footerView.setText(past ? R.string.ptr_release_more : R.string.ptr_pull_up);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a lifted finger can trigger; a cancelled gesture past the threshold just
                // springs back.
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(pulled) >= hintHeight;
                int direction = pullDirection;
                // Cleared before the start methods run, so later events go to super and the next
                // intercept starts fresh.
                pullDirection = 0;
                if (webView() != null) {
                    webView().pulling = false;
                }
                if (release && direction > 0) {
                    startRefresh();
                } else if (release) {
                    startLoadMore();
                } else {
                    settle(0);
                }
                return true;
            default:
                return true;
        }
    }
}
