/*
 * A ListView with a fixed header (XHeaderView, which holds the empty view) and footer
 * (XFooterView, which shows the load-more state), plus the rules for when the next page is
 * requested. Scrolling to the end, a tap on the footer and the parent's pull up all reach
 * loadMore. loadMore sets loading, notifies the parent XListView's listener and then this list's
 * own listener. The caller ends each load with stopLoadMore, or with setPullLoadEnable(false)
 * after the last page. Outside an XListView, the list detects its own pull down in onTouchEvent.
 */
package com.zallarix.widget.xlistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;

/**
 * The list inside an {@link XListView}. With load-more on, it asks its XListView's listener for the
 * next page when the last row shows (automatically, or by a pull up or a tap on the footer when
 * auto loading is off); a first page shorter than {@link #PAGE_SIZE} rows is the last one, unless
 * {@link #setNoPageCountLimit(boolean)} lifts that. Load-more off (the last page reached) asks no
 * more.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface SoftKeyboardChecker {
        boolean isSoftKeyboardPopUp();
    }

    public static final int PAGE_SIZE = 20;

    public XHeaderView headerView;
    public XFooterView footerView;
    /**
     * When false, only a footer tap or a pull up loads the next page.
     */
    public boolean autoLoadMore = true;

    /**
     * Set by XListView when it wraps this list. It is null for a list standing on its own, and
     * then the refresh circle calls do nothing.
     */
    XListView parentView;
    protected boolean pullRefreshEnabled = true;
    /** True from a pull down (of a list standing on its own) until {@link #stopRefresh()}. */
    protected boolean refreshing;
    /** Hears the pull down of a list standing on its own (in an XListView the parent's listener does), and the pull up. */
    protected XListView.OnRefreshListener<View> refreshListener;
    /**
     * 60dp in pixels, which is 180 px at density 3.0; a pull down has to go further than this.
     */
    private final int pullDistance;
    private float downY;
    /**
     * The load-more switch; every path into loadMore checks it.
     */
    private boolean pullLoad;
    /**
     * Prevents asking twice: true from startLoadMore until stopLoadMore, or until load-more is
     * turned off.
     */
    private boolean loading;
    private boolean noPageCountLimit;
    private String noMoreText;
    private OnScrollListener onScrollListener;
    private SoftKeyboardChecker softKeyboardChecker;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = new XHeaderView(context);
        // Not selectable, so a tap on the header is not a row click.
        addHeaderView(headerView, null, false);
        footerView = new XFooterView(context);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pullLoad) {
                    loadMore();
                }
            }
        });
        addFooterView(footerView, null, false);
        footerView.setVisibility(GONE);
        // setOnScrollListener is overridden to store an outside listener, so the super call is
        // what makes this list the real scroll listener; its callbacks then forward to the stored
        // one.
        super.setOnScrollListener(this);
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter != null) {
            // Keeps the empty view hidden when rows arrive after the adapter is set. Each
            // setAdapter call registers a fresh observer on the new adapter.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    hideEmptyViewWithRows();
                }
            });
        }
        hideEmptyViewWithRows();
    }

    /** The header is empty while the list has rows, though its empty view was shown before they came. */
    void hideEmptyViewWithRows() {
        if (hasRows()) {
            headerView.setEmptyViewVisibility(GONE);
        }
    }

    /** True when the adapter has rows besides the header and footer. */
    boolean hasRows() {
        // With one header and one footer, an adapter count of 2 means no data rows, and 3 means
        // one row.
        return getAdapter() != null && getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount();
    }

    /** Back to the state before any load: nothing loading, the footer at rest. */
    protected void initLoadMore() {
        loading = false;
        footerView.setState(XFooterView.STATE_NORMAL);
    }

    public void setOnRefreshListener(XListView.OnRefreshListener<View> listener) {
        refreshListener = listener;
    }

    /** Shows or hides the footer's progress indicator. */
    public void setProgressBarVisible(boolean visible) {
        if (visible) {
            footerView.showProgress();
        } else {
            footerView.hideIndicator();
        }
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        // PULL_FROM_START turns on refresh only, PULL_FROM_END load-more only and BOTH turns on
        // both; any other mode turns both off. setPullLoadEnable then passes both flags to the
        // parent.
        pullRefreshEnabled = mode == PullToRefreshBase.Mode.PULL_FROM_START || mode == PullToRefreshBase.Mode.BOTH;
        setPullLoadEnable(mode == PullToRefreshBase.Mode.PULL_FROM_END || mode == PullToRefreshBase.Mode.BOTH);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadMore = enable;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        updateParentDirection();
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoad = enable;
        // After load-more is turned off, the footer stays visible only when a no-more text was
        // set, and then it shows just that text. setNoMoreText therefore has to come before
        // setPullLoadEnable(false).
        footerView.setVisibility(enable || noMoreText != null ? VISIBLE : GONE);
        footerView.loadMoreLl.setVisibility(enable ? VISIBLE : GONE);
        footerView.tipsTv.setText(enable ? null : noMoreText);
        if (!enable) {
            // Clears any load in progress, so turning load-more on again later is not blocked.
            loading = false;
            footerView.setState(XFooterView.STATE_NORMAL);
        }
        updateParentDirection();
    }

    /** The text that the footer shows once load-more is off (the last page is in). */
    public void setNoMoreText(String text) {
        noMoreText = text;
    }

    public boolean getPullLoad() {
        return pullLoad;
    }

    public void setNoPageCountLimit(boolean noPageCountLimit) {
        this.noPageCountLimit = noPageCountLimit;
    }

    /** Shows or hides the footer's load-more row. */
    public void setBottomChildViewVisibility(boolean visible) {
        footerView.setVisibility(visible ? VISIBLE : GONE);
    }

    public XFooterView getFooterView() {
        return footerView;
    }

    public void setOnActionDownTouchEventListener(SoftKeyboardChecker checker) {
        softKeyboardChecker = checker;
    }

    public void setCircleImageViewBgColor(int colorRes) {
        if (parentView != null) {
            parentView.setCircleImageViewBgColor(colorRes);
        }
    }

    /** Shows the refresh circle and asks the listener for the first page. */
    public void autoRefresh() {
        if (parentView != null) {
            parentView.startRefresh();
        }
    }

    /** Shows the refresh circle without asking for data. */
    public void showRefreshing() {
        setRefreshing(true);
    }

    /** Starts a refresh at once: shows the circle and asks the listener for the first page. */
    public void setRefreshing() {
        autoRefresh();
    }

    public void setRefreshing(boolean refreshing) {
        if (parentView != null) {
            parentView.setRefreshing(refreshing);
        }
    }

    public void stopRefresh() {
        refreshing = false;
        // Clears both this list's own pull-down flag and the parent's circle.
        setRefreshing(false);
    }

    /** A list standing on its own was pulled down at its top: asks its listener for the first page. */
    protected void startRefresh() {
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(parentView);
        }
    }

    /** Shows the footer as loading; the caller asks for the data. */
    public void startLoadMore() {
        loading = true;
        footerView.setState(XFooterView.STATE_LOADING);
    }

    public void stopLoadMore() {
        loading = false;
        footerView.setState(XFooterView.STATE_NORMAL);
    }

    public void stopScroll() {
        smoothScrollBy(0, 0);
    }

    /** Starts loading the next page through the XListView's listener and this list's own. */
    void loadMore() {
        // Returns while a load is running or while load-more is off, which makes repeated scroll
        // callbacks and taps harmless.
        if (loading || !pullLoad) {
            return;
        }
        // loading is set before the listeners are called, so a call back into loadMore from them
        // returns at once.
        startLoadMore();
        if (parentView != null) {
            parentView.notifyPullUp();
        }
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(parentView);
        }
    }

    private void updateParentDirection() {
        if (parentView != null) {
            parentView.updateDirection(pullRefreshEnabled, pullLoad);
        }
    }

    private int dataCount() {
        // Data rows only: 22 items with one header and one footer give 20.
        return getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        onScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScrollListener != null) {
            onScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (onScrollListener != null) {
            onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Loads when the last item, footer included, is on screen and the list holds at least a
        // full page. Example: 20 rows plus header and footer make 22 items; with items 12 to 21
        // visible, 12 + 10 >= 22 holds and dataCount is 20, so the next page is requested. With 15
        // rows nothing loads unless noPageCountLimit is set, and nothing loads while the parent is
        // refreshing.
        if (autoLoadMore && pullLoad && !loading && visibleItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount
                && (noPageCountLimit || dataCount() >= PAGE_SIZE)
                && (parentView == null || !parentView.isRefreshing())) {
            loadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the soft keyboard is up, a press goes to the list (whose touch listener hides the
        // keyboard) and not to a row.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && softKeyboardChecker != null
                && softKeyboardChecker.isSoftKeyboardPopUp()) {
            // Taking the down event sends the rest of the gesture to this list's onTouchEvent.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a list without an XListView detects a pull down itself, and not while a refresh it
        // started is still running.
        if (parentView == null && pullRefreshEnabled && !refreshing) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downY = ev.getY();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !canScrollVertically(-1)
                    && ev.getY() - downY > pullDistance) {
                // Reached when the list is at its top and the finger has moved down past
                // pullDistance from the press. startRefresh sets refreshing, so the rest of the
                // gesture does not start another refresh.
                startRefresh();
            }
        }
        // The event always goes on to ListView, so scrolling and row clicks keep working.
        return super.onTouchEvent(ev);
    }
}
