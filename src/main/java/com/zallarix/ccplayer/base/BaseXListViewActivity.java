/*
 * Base activity for screens that show a paged list inside a pull-to-refresh container. findView
 * looks up the XListView and its inner LoadMoreListView, bindData configures that list and
 * attaches whatever adapter setAdapter stored, and setListener routes item clicks and refresh
 * gestures back to this class. Pull gestures pass through the final
 * pullDownToRefresh2/pullUpToLoadMore2 guards, which do nothing while isLoading is set. A request
 * ends with succeed or fail: both call complete to stop the animations and clear the flag, then
 * choose between the data, a no-data view and a no-network view. Item clicks skip header and
 * footer views and are shifted to adapter positions before they reach the overridable handlers.
 */
package com.zallarix.ccplayer.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.lib.network.api.NetworkType;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.zallarix.widget.xlistview.XFooterView;
import com.zallarix.widget.xlistview.XHeaderView;
import com.zallarix.widget.xlistview.XListView;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * ListView列表的BaseActivity
 */
public class BaseXListViewActivity<T> extends TitleBarActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, XListView.OnRefreshListener<XListView> {

    /**
     * Set only by addCommonFooterView, so updateFooterView must not run before it.
     */
    protected View footerView;
    /**
     * Stays null when the layout has no view with id refreshListView; listView then stays null
     * too, and most methods below skip their work.
     */
    private XListView xListView;
    private LoadMoreListView listView;
    private BaseListAdapter<T> adapter;
    /**
     * True from setRefreshing until complete or refreshListView2. While it is set, new pull
     * gestures are ignored, so only one page request runs at a time.
     */
    protected boolean isLoading = false;

    /**
     * 请求数据(分页数据)的类型: 0 第一次加载 1.下拉刷新 2.上拉加载更多 3.滚动条往上滚加载更多
     */
    public static final int REQUEST_TYPE_INIT = 0;
    public static final int REQUEST_TYPE_REFRESH = 1;
    public static final int REQUEST_TYPE_LOAD_MORE = 2;
    public static final int REQUEST_TYPE_LOAD_PRE_MORE = 3;

    /**
     * 返回列表数据Json数组的个数
     */
    public static final int PAGE_SIZE = 20;


    // 是否是刷新类型
    public static boolean isTypeRefresh(int type) {
        // The initial load counts as a refresh, so types 0 and 1 give true and types 2 and 3 give
        // false.
        return type == REQUEST_TYPE_INIT || type == REQUEST_TYPE_REFRESH;
    }

    // 是否是初次加载
    public static boolean isTypeInit(int type) {
        return type == REQUEST_TYPE_INIT;
    }

    /**
     * Returns the same list as getListView.
     */
    public LoadMoreListView getRefreshListView() {
        return listView;
    }

    public LoadMoreListView getListView() {
        return listView;
    }

    public XListView getXListView() {
        return xListView;
    }

    public BaseListAdapter<T> getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseListAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
    }

    @Override
    protected void findView() {
        super.findView();
        xListView = (XListView) findViewById(R.id.refreshListView);
        if (xListView != null) {
            // listView is only assigned when xListView exists, so a non-null listView also means a
            // non-null xListView.
            listView = xListView.getListView();
            listView.setScrollingCacheEnabled(false);
        }
    }

    public void setModel(PullToRefreshBase.Mode mode) {
        // No null check here, so the layout must contain the refresh list.
        listView.setMode(mode);
    }

    @Override
    protected void bindData() {
        super.bindData();
        if (listView != null) {
            listView.setVerticalFadingEdgeEnabled(false);
            // Pauses image loading in the Universal Image Loader while the list scrolls or flings,
            // and resumes it when scrolling stops.
            listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
            // The adapter is attached only if setAdapter ran before bindData; a later setAdapter
            // call only replaces the field and never reaches the list.
            if (adapter != null) {
                listView.setAdapter(adapter);
            }
            // Turns on both pull-down refresh and pull-up loading; setModel or handleFooterView
            // can narrow this later.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setCacheColorHint(0);
            listView.setOnActionDownTouchEventListener(new KeyboardPopupChecker(this));
            listView.setOnTouchListener(new KeyboardHideTouchListener(this));
            listView.setVerticalScrollBarEnabled(false);
        }
    }

    @Override
    protected void handleTitleDoubleClicked() {
        super.handleTitleDoubleClicked();
        if (listView != null) {
            // A double-click on the title scrolls the list back to its first row.
            listView.smoothScrollToPosition(0);
        }
    }

    /**
     * 判断是否需要关闭键盘操作
     */
    public boolean isSoftKeyboardPopUp() {
        // Always false here; subclasses can override it.
        return false;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
    }

    protected String promptNoData() {
        // Default empty text built for this activity; succeed and fail pass it to
        // setEmptyTipsForNoData.
        return EmptyViewText.getActivityEmptyText(this);
    }

    /**
     * 请求初始化的时候，调用这个函数
     */
    public void requestInitialData() {
        // Starts a refresh on the list without a user gesture.
        getRefreshListView().autoRefresh();
    }

    /**
     * A null or empty message is replaced with a built default. The empty view is hidden once the
     * adapter has at least one row; otherwise it shows the default image, the message, no detail
     * text and no click action.
     */
    protected void setEmptyTipsForNoData(String message) {
        if (xListView != null) {
            if (TextUtils.isEmpty(message)) {
                message = EmptyViewText.buildEmptyText("", "", true);
            }
            if (getAdapter() != null && getAdapter().getCount() != 0) {
                xListView.hideEmptyView();
            } else {
                xListView.showEmptyView(R.drawable.default_empty_view, message, null, null);
            }
        }

    }

    public void setEmptyTipsForNoData() {
        setEmptyTipsForNoData(promptNoData());
    }


    protected void setEmptyTipsForException() {
        if (xListView != null) {
            // The title is a string resource joined with a fixed decoration string.
            String title = EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.no_connect_network_empty_tips), "...(\uff61\u2022\u02c7\u2038\u02c7\u2022\uff61)", true);
            String detail = AppInfoUtil.getString2(R.string.network_error_empty_detail);
            // This is the only empty view in this class that takes a click listener, so the user
            // can retry from the no-network screen.
            xListView.showEmptyView(R.drawable.icon_no_network, title, detail, new InitialDataClickListener(this));
        }
    }

    @Override
    protected void setListener() {
        super.setListener();

        // xListView needs no separate check here, because listView is only ever non-null when
        // xListView was found.
        if (listView != null) {
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            //下拉刷新、上拉加载下标监听
            xListView.setOnRefreshListener(this);
        }
    }

    /**
     * Final entry point for the pull-down callback; it returns early while loading, so an override
     * of pullDownToRefresh only runs for a fresh gesture.
     */
    protected final void pullDownToRefresh2() {
        if (isLoading) {
            return;
        }
        pullDownToRefresh();
    }

    protected final void pullUpToLoadMore2() {
        if (isLoading) {
            return;
        }
        pullUpToLoadMore();
    }

    /**
     * By default this only marks loading; fetching data is left to overrides. onNetConnected calls
     * it directly, so it repeats the loading check.
     */
    protected void pullDownToRefresh() {
        if (isLoading) {
            return;
        }
        setRefreshing();
    }

    protected void pullUpToLoadMore() {
        if (isLoading) {
            return;
        }
        // The flag is set before the footer is touched. The footer state changes only when the
        // footer is an XFooterView and the network is available.
        setRefreshing();
        if (listView != null && listView.footerView != null && listView.footerView instanceof XFooterView
                && NetworkUtils.isNetworkAvailable()) {
            listView.footerView.setState(1, 0);
        }
    }

    /**
     * Stops both the pull-down and load-more animations and then refreshes the adapter. Unlike
     * complete, it does not call xListView.setRefreshing(false).
     */
    protected final void refreshListView() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
        refreshListView2();
    }

    /**
     * Redraws the rows and clears the loading flag without touching any animation.
     */
    public final void refreshListView2() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        isLoading = false;
    }

    protected void done() {
    }

    protected void except() {
    }


    /**
     * complete runs first, so the flag is cleared even if building the empty text fails.
     * setEmptyTipsForNoData then hides the empty view whenever rows exist.
     */
    public void succeed() {
        complete();
        setEmptyTipsForNoData(promptNoData());
    }

    /**
     * When rows are already shown, a failure only stops the animations. For example, a failed
     * load-more keeps the current page on screen.
     */
    public void fail() {
        complete();
        if (getAdapter() == null || getAdapter().getCount() <= 0) { //非第一次加载的时候，失败 不显示空白页面的提示
            if (NetworkUtils.isNetworkConnected()) {  //判断是否是网络
                setEmptyTipsForNoData(promptNoData());
            } else {
                setEmptyTipsForException();
            }
        }
    }

    /**
     * Shared end of every request: stops both list animations, closes the outer refresh indicator
     * and allows the next pull.
     */
    protected void complete() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
        if (xListView != null) {
            xListView.setRefreshing(false); //数据请求成功后，手动关闭下拉刷新动作
        }
        isLoading = false;
    }

    protected final void setRefreshing() {
        isLoading = true;
    }

    protected int size() {
        // Row count of the adapter, or 0 when no adapter has been set.
        return adapter != null ? adapter.getCount() : 0;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Builds a full-width, centered text footer with 15dp padding above and below. It adds the
     * footer to the list without a divider and keeps it in footerView for updateFooterView.
     */
    public void addCommonFooterView() {
        TextView mFooterView = new TextView(this);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setBackgroundResource(R.color.bg_color);
        TextViewCompat.setTextAppearance(mFooterView, R.style.st_mid_text);
        mFooterView.setPadding(0, ScreenUtil.dipToPx(15.0F), 0, ScreenUtil.dipToPx(15.0F));
        getListView().addFooterView(mFooterView);
        getListView().setFooterDividersEnabled(false);
        footerView = mFooterView;

    }

    /**
     * Casts footerView to TextView, which holds when it came from addCommonFooterView.
     */
    public void updateFooterView(String msg) {
        ((TextView) footerView).setText(msg);
    }

    /**
     * With debug logging on, exceptions from the handler propagate. Otherwise they are caught and
     * only logged, so a failing click cannot crash the screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppLogger.isDebugEnabled()) {
            handleOnItemClickListenerInner(parent, view, position, id);
        } else {
            try {
                handleOnItemClickListenerInner(parent, view, position, id);
            } catch (Throwable e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
    }

    /**
     * Drops clicks on header and footer views and on positions beyond the adapter. For example,
     * with 1 header and 5 rows, position 6 gives 6 - 1 = 5, which is >= 5, so it is dropped;
     * position 3 reaches the handler as 2. Position 0 is passed on unchanged.
     */
    private void handleOnItemClickListenerInner(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof XHeaderView) {
            return;
        } else if (view instanceof XFooterView) {
            return;
        } else if (view == listView.headerView) {
            return;
        } else if (adapter != null && position - getXListView().getHeaderViewsCount() >= adapter.getCount()) {
            return;
        } else {
            if (position > 0) {
                handleOnItemClickListener(parent, view, position - listView.getHeaderViewsCount(), id);
            } else {
                handleOnItemClickListener(parent, view, position, id);
            }
        }
    }

    /**
     * Returns false, meaning not consumed, if the handler throws in a non-debug build.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        boolean result = false;
        if (AppLogger.isDebugEnabled()) {
            result = handleOnItemLongClickListenerInner(parent, view, position, id);
        } else {
            try {
                result = handleOnItemLongClickListenerInner(parent, view, position, id);
            } catch (Throwable e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
        return result;
    }

    /**
     * Uses the same filters as the click path, but answers false for every filtered view so the
     * long press is not consumed.
     */
    private boolean handleOnItemLongClickListenerInner(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof XHeaderView) {
            return false;
        } else if (view instanceof XFooterView) {
            return false;
        } else if (view == listView.headerView) {
            return false;
        } else if (adapter != null && position - getXListView().getHeaderViewsCount() >= adapter.getCount()) {
            return false;
        } else {
            if (position > 0) {
                return handleOnItemLongClickListener(parent, view, position - listView.getHeaderViewsCount(), id);
            } else {
                return handleOnItemLongClickListener(parent, view, position, id);
            }
        }
    }

    /**
     * Hook for subclasses; it receives the position already shifted past the list's header views.
     */
    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {

    }

    protected boolean handleOnItemLongClickListener(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * Any exception from the refresh path is logged and swallowed, so it never escapes into the
     * list widget's callback.
     */
    @Override
    public void onPullDownToRefresh(XListView refreshView) {
        try {
            pullDownToRefresh2();
        } catch (Throwable e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(getClassSimpleName(), e);
            }
        }
    }

    @Override
    public void onPullUpToRefresh(XListView refreshView) {
        try {
            pullUpToLoadMore2();
        } catch (Throwable e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack(getClassSimpleName(), e);
            }
        }
    }

    /**
     * 是否允许上拉加载并显示底部视图
     *
     * @param scaleBottomEnabled
     */
    public void handleFooterView(boolean scaleBottomEnabled) {
        // Turns pull-up loading and the bottom child view on or off together, for example off once
        // the last page has arrived.
        listView.setPullLoadEnable(scaleBottomEnabled);
        listView.setBottomChildViewVisibility(scaleBottomEnabled);
    }


    @Override
    public void onNetConnected(NetworkType type) {
        // Reloads only when an adapter exists and holds no data, so a reconnect never replaces a
        // list that is already filled.
        if (adapter != null && (adapter.getData() == null || adapter.getData().isEmpty())) {
            pullDownToRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (getAdapter() != null) {
            // The adapter's own cleanup runs after the activity's.
            getAdapter().onDestroy();
        }
    }
}
