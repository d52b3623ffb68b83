/*
 * Wraps a LoadMoreListView in a SwipyRefreshLayout and links the two. The list gets this layout as
 * parentView, and the layout's swipe direction follows the list's refresh and load-more flags
 * through updateDirection. Swipes arrive in onRefresh: a top pull calls the outer listener's
 * onPullDownToRefresh, and a bottom pull hands over to the list's loadMore, which calls back
 * notifyPullUp. Most setters simply forward to the list.
 */
package com.zallarix.widget.xlistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.orangegangsters.github.swiperefreshlayout.library.SwipeRefreshLayoutDirection;
import com.orangegangsters.github.swiperefreshlayout.library.SwipyRefreshLayout;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;

/**
 * A pull-to-refresh list: a {@link LoadMoreListView} in a swipe-refresh layout. A pull down at the
 * top calls {@link OnRefreshListener#onPullDownToRefresh}; reaching the end of the list (or a pull
 * up there) calls {@link OnRefreshListener#onPullUpToRefresh} while load-more is on. The list's
 * first header shows the empty view.
 */
public class XListView extends SwipyRefreshLayout implements SwipyRefreshLayout.OnRefreshListener {

    /** Pull callbacks; a listener that only overrides onRefresh() gets it for both. */
    public interface OnRefreshListener<T extends View> {
        default void onRefresh() {
        }

        default void onPullDownToRefresh(T refreshView) {
            onRefresh();
        }

        default void onPullUpToRefresh(T refreshView) {
            onRefresh();
        }
    }

    /**
     * These three add no methods. Each is an OnRefreshListener<View>, which both this class's
     * setOnRefreshListener and the list's accept.
     */
    public interface OnPullRefreshListener extends OnRefreshListener<View> {
    }

    public interface RefreshListener extends OnRefreshListener<View> {
    }

    public interface OnPullListener extends OnRefreshListener<View> {
    }

    private final LoadMoreListView listView;
    /**
     * The outer listener for swipes, startRefresh and loads; it receives this layout as the
     * refresh view.
     */
    private OnRefreshListener<? super XListView> onRefreshListener;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new LoadMoreListView(context);
        // The standard list id, which the row click handlers check the clicked list against.
        listView.setId(android.R.id.list);
        // Linking makes the list leave pull-down detection to this layout and report its loads
        // through notifyPullUp.
        listView.parentView = this;
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The layout's own listener type differs from the overload below, so the super call picks
        // the layout's method and this class hears every swipe.
        super.setOnRefreshListener(this);
        // Top only at first, which matches the list's starting flags: refresh on, load-more off.
        updateDirection(true, false);
    }

    public LoadMoreListView getListView() {
        return listView;
    }

    public void setOnRefreshListener(OnRefreshListener<? super XListView> listener) {
        onRefreshListener = listener;
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        listView.setMode(mode);
    }

    public void setAutoLoadEnable(boolean enable) {
        listView.setAutoLoadEnable(enable);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    public int getHeaderViewsCount() {
        return listView.getHeaderViewsCount();
    }

    public void setCircleImageViewBgColor(int colorRes) {
        setProgressBackgroundColor(colorRes);
    }

    /** Shows the footer's hint line (with the given text, when there is one) or hides it. */
    public void showFooterHint(boolean show, String text) {
        listView.footerView.setShowHintText(show);
        // Null or empty text keeps the hint text already set.
        if (!TextUtils.isEmpty(text)) {
            listView.footerView.setHintText(text);
        }
    }

    /** Shows the refresh circle and asks the listener for the first page. */
    public void startRefresh() {
        // Shows the circle itself and then calls the listener as a pull down would; stopRefresh
        // hides the circle.
        setRefreshing(true);
        if (onRefreshListener != null) {
            onRefreshListener.onPullDownToRefresh(this);
        }
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    /** Shows the empty view in the list's header, unless the list has rows. */
    public void showEmptyView(int drawableRes, CharSequence title, CharSequence detail, View.OnClickListener retry) {
        // Does nothing once rows exist, so an empty view shown late does not cover data that has
        // already loaded.
        if (listView.hasRows()) {
            return;
        }
        listView.headerView.showEmptyView(drawableRes, title, detail, retry, getHeight());
    }

    public void hideEmptyView() {
        setEmptyViewVisibility(GONE);
    }

    public void setEmptyViewVisibility(int visibility) {
        listView.headerView.setEmptyViewVisibility(visibility);
    }

    void updateDirection(boolean pullRefresh, boolean pullLoad) {
        // Both flags give BOTH, refresh alone TOP, load-more alone BOTTOM and neither NONE.
        setDirection(pullRefresh && pullLoad ? SwipeRefreshLayoutDirection.BOTH
                : pullRefresh ? SwipeRefreshLayoutDirection.TOP
                : pullLoad ? SwipeRefreshLayoutDirection.BOTTOM : SwipeRefreshLayoutDirection.NONE);
    }

    void notifyPullUp() {
        if (onRefreshListener != null) {
            onRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public void onRefresh(SwipeRefreshLayoutDirection direction) {
        if (direction == SwipeRefreshLayoutDirection.BOTTOM) {
            // The circle is hidden at once and the footer shows the loading state instead.
            // loadMore ignores the pull while a load is running or load-more is off.
            setRefreshing(false);
            listView.loadMore();
        } else if (onRefreshListener != null) {
            // Any direction other than BOTTOM counts as a pull down, and the circle stays until
            // stopRefresh.
            onRefreshListener.onPullDownToRefresh(this);
        }
    }
}
