/*
 * Lays T out between a header and a footer text view, both hidden until a pull.
 * onInterceptTouchEvent watches each gesture and takes it over once it passes the slop toward an
 * edge T has reached. onTouchEvent then grows the header or footer to half the finger distance and
 * switches between PULL_TO_REFRESH and RELEASE_TO_REFRESH. On release the view either starts
 * REFRESHING, which calls the refresh listener, or goes back to RESET. setState is the single
 * place that changes state, updates the loading view and reports to the pull event listener; the
 * refresh lasts until onRefreshComplete.
 */
package com.zallarix.lib.pullToRefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiajiu.yxdm.R;

/**
 * Wraps a scrolling view T. When T is at its top, a drag down pulls a header in; let go past the
 * header's height and the view refreshes, calling the listener, until {@link #onRefreshComplete()}.
 * With {@link Mode#PULL_FROM_END} or {@link Mode#BOTH} a drag up at T's end does the same at the
 * bottom ("load more").
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Which edges may be pulled: mode holds the allowed ones, and currentMode holds the edge of
     * the pull under way.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    protected final T refreshableView;
    protected final TextView headerView;
    protected final TextView footerView;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    /**
     * Decides whether setState and callRefreshListener use the footer and pull-up callback
     * (PULL_FROM_END) or the header and pull-down callback (any other value).
     */
    private Mode currentMode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private OnPullEventListener<T> onPullEventListener;
    /**
     * Y of the ACTION_DOWN. Pull distance is always measured from here, so the slop distance
     * counts toward the header height.
     */
    private float initialY;
    private float lastY;
    /**
     * Set once a drag toward a reachable edge passes the slop; while it is true,
     * onInterceptTouchEvent keeps the gesture from T.
     */
    private boolean beingDragged;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    /**
     * Children go in the order header, T (weight 1, taking the height left over), footer.
     * createRefreshableView is called inside this constructor, before any subclass field
     * initialisers run, so overrides must not rely on their own fields.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = createLoadingView(context);
        footerView = createLoadingView(context);
        refreshableView = createRefreshableView(context, attrs);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        headerView.setVisibility(GONE);
        footerView.setVisibility(GONE);
    }

    private TextView createLoadingView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        // 16dp of vertical padding, for example 32px at density 2.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, padding, 0, padding);
        return tv;
    }

    /** Makes the view that scrolls inside this one. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when T shows its first row at the top. */
    protected boolean isReadyForPullStart() {
        // canScrollVertically(-1) is false when T cannot move further up, that is, when it is at
        // its top.
        return !refreshableView.canScrollVertically(-1);
    }

    /** True when T shows its last row at the bottom. */
    protected boolean isReadyForPullEnd() {
        return !refreshableView.canScrollVertically(1);
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }

    public State getState() {
        return state;
    }

    public boolean isRefreshing() {
        return state == State.REFRESHING;
    }

    /**
     * Only one refresh listener is kept: setting either kind clears the other.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /** Shows the header as refreshing without calling the listener. */
    public void setRefreshing() {
        // Always uses the header, whatever edge the last pull used. notify false keeps the refresh
        // listener from being called, though the pull event listener still is.
        currentMode = Mode.PULL_FROM_START;
        setState(State.REFRESHING, false);
    }

    /** Ends a refresh: the header or footer goes away. */
    public void onRefreshComplete() {
        // Skipping a view that is already reset avoids hiding the views and reporting RESET to the
        // pull event listener again.
        if (state != State.RESET) {
            setState(State.RESET, false);
        }
    }

    /** Header and footer indicators are the loading views here; both show on a pull. */
    public void setIndicatorsEnabled(boolean start, boolean end) {
    }

    public void setCircleImageViewBgColor(int color) {
        headerView.setBackgroundColor(color);
        footerView.setBackgroundColor(color);
    }

    /**
     * Called with notify true only on release. The pull event listener hears every call, including
     * a RESET after a released pull that fell short.
     */
    protected void setState(State newState, boolean notify) {
        state = newState;
        TextView loading = currentMode == Mode.PULL_FROM_END ? footerView : headerView;
        switch (newState) {
            case RESET:
                headerView.setVisibility(GONE);
                footerView.setVisibility(GONE);
                // Heights go back to zero so the next pull grows the view from nothing.
                headerView.setHeight(0);
                footerView.setHeight(0);
                break;
            case PULL_TO_REFRESH:
                loading.setVisibility(VISIBLE);
                loading.setText(currentMode == Mode.PULL_FROM_END ? R.string.ptr_pull_up : R.string.ptr_pull_down);
                break;
            case RELEASE_TO_REFRESH:
                loading.setVisibility(VISIBLE);
                loading.setText(currentMode == Mode.PULL_FROM_END ? R.string.ptr_release_more : R.string.ptr_release);
                break;
            case REFRESHING:
                loading.setVisibility(VISIBLE);
                loading.setMinHeight(0);
                // setHeight fixes the loading view at loadingHeight, the same 56dp a pull must
                // reach for a release to start a refresh.
                loading.setHeight(loadingHeight());
                loading.setText(R.string.ptr_refreshing);
                if (notify) {
                    callRefreshListener();
                }
                break;
            default:
                break;
        }
        if (onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, newState, currentMode);
        }
    }

    private int loadingHeight() {
        // 56dp, for example 168px at density 3.
        return (int) (56 * getResources().getDisplayMetrics().density);
    }

    /**
     * onRefreshListener wins when both are set; with OnRefreshListener2 the callback follows
     * currentMode.
     */
    private void callRefreshListener() {
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (currentMode == Mode.PULL_FROM_END) {
                onRefreshListener2.onPullUpToRefresh(this);
            } else {
                onRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While the view is refreshing or disabled, every touch goes to T untouched and no pull
        // can start.
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event);
                break;
            // Up, cancel and other actions end any drag, so the next gesture starts fresh.
            default:
                beingDragged = false;
                break;
        }
        // Returning true takes the rest of the gesture from T and sends it to onTouchEvent.
        return beingDragged;
    }

    /** Starts a pull once a drag passes the slop towards an edge that T has reached. */
    private void checkStartDrag(MotionEvent event) {
        // Example: with touchSlop 8, the finger 12px below initialY, pull from start allowed and T
        // at its top, currentMode becomes PULL_FROM_START and beingDragged becomes true. A move
        // past the slop toward an edge T has not reached changes nothing but lastY.
        float dy = event.getY() - initialY;
        if (Math.abs(dy) > touchSlop) {
            if (dy > 0 && mode.permitsPullFromStart() && isReadyForPullStart()) {
                currentMode = Mode.PULL_FROM_START;
                beingDragged = true;
            } else if (dy < 0 && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
                currentMode = Mode.PULL_FROM_END;
                beingDragged = true;
            }
            lastY = event.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same guard as in interception, so a refresh cannot be pulled again until
        // onRefreshComplete.
        if (mode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = lastY = event.getY();
                // Claiming ACTION_DOWN keeps later moves coming here when no child took the
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves that arrive here before interception started a drag get the same start
                // check.
                if (!beingDragged) {
                    checkStartDrag(event);
                }
                if (beingDragged) {
                    lastY = event.getY();
                    // The cast applies to the absolute distance before the integer halving.
                    // Example: 250px of finger travel gives a 125px view; at density 2
                    // loadingHeight is 112, so the state becomes RELEASE_TO_REFRESH.
                    int pulled = (int) Math.abs(lastY - initialY) / 2;
                    TextView loading = currentMode == Mode.PULL_FROM_END ? footerView : headerView;
                    loading.setHeight(pulled);
                    State next = pulled >= loadingHeight() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    // setState runs only on a change, so the text and the pull event listener are
                    // not touched on every move.
                    if (next != state) {
                        setState(next, false);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (beingDragged) {
                    beingDragged = false;
                    // Cancel ends like up: past the threshold it refreshes and calls the refresh
                    // listener, otherwise it resets.
                    setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET, true);
                }
                return true;
            default:
                // Other actions, such as secondary pointers, are not consumed.
                return false;
        }
    }
}
