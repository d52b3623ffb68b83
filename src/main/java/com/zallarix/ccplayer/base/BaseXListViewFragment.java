/*
 * Fragment version of the paged pull-to-refresh list base; its lifecycle and request flow match
 * the activity version. findView takes the XListView from the fragment's root view, bindData also
 * enables pull-down and pull-up and turns off auto-load, and the touch listener is
 * ListGlideTouchListener. The final pull guards and isLoading keep one request in flight; succeed
 * and fail call complete and then choose an empty view. Item clicks skip header and footer views
 * and are shifted to adapter positions.
 */
package com.zallarix.ccplayer.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.lib.network.api.NetworkType;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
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
 * 基类BaseFragment，ListView配置
 */
public class BaseXListViewFragment<T> extends TitleBarFragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, XListView.OnRefreshListener<XListView> {
    float mCurPosX, mCurPosY, mPosY;

    /**
     * Package-private, unlike listView. findView assigns it and dereferences it at once, so the
     * fragment layout must contain refreshListView.
     */
    XListView xListView;
    private LoadMoreListView listView;
    private BaseListAdapter<T> adapter;
    /**
     * Set by setRefreshing and cleared by complete, refreshListView or refreshListView2; the pull
     * guards ignore gestures while it is true.
     */
    protected boolean isLoading = false;

    public LoadMoreListView getRefreshListView() {
        return listView;
    }

    public LoadMoreListView getListView() {
        return listView;
    }

    public BaseListAdapter<T> getAdapter() {
        return adapter;
    }

    public void setAdapter(BaseListAdapter<T> adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void findView(View decorView) {
        super.findView(decorView);
        // Looks the list up in the view passed in, not through the fragment.
        xListView = (XListView) decorView.findViewById(R.id.refreshListView);
        listView = xListView.getListView();
    }

    protected void setModel(PullToRefreshBase.Mode mode) {
        listView.setMode(mode);
    }

    @Override
    protected void bindData() {
        super.bindData();
        if (listView != null) {
            listView.setScrollingCacheEnabled(false);
            // Load-more is then triggered only by an explicit pull, not automatically.
            listView.setAutoLoadEnable(false);
            listView.setPullLoadEnable(true);
            listView.setPullRefreshEnable(true);
            listView.setVerticalFadingEdgeEnabled(false);
            // Pauses Universal Image Loader requests during scroll and fling.
            listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
            // The adapter is attached only if it was set before bindData.
            if (adapter != null) {
                listView.setAdapter(adapter);
            }
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.setCacheColorHint(0);
            // The listener gets this fragment; listUpGlide and listDownGlide below are its
            // overridable targets for vertical swipes.
            listView.setOnTouchListener(new ListGlideTouchListener(this));
            listView.setVerticalScrollBarEnabled(false);

        }
    }

    /**
     * Empty hook that subclasses can override.
     */
    public void requestParentViewDisallowInterceptTouchEvent(boolean disallowIntercept){

    }


    public void listUpGlide() {
        // Logs a fixed debug message; subclasses override it to react to the swipe.
        AppLogger.debug("listView","\u4e0a\u6ed1");
    }

    public void listDownGlide() {
        AppLogger.debug("listView","\u4e0b\u6ed1");
    }

    @Override
    public void handleTitleClicked() {
        super.handleTitleClicked();
        if (listView != null) {
            // A click on the title scrolls back to the first row.
            listView.smoothScrollToPosition(0);
        }
    }

    public boolean isConsumedTouchEvent() {
        // Always false here.
        return false;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyboard() {
    }

    protected String promptNoData() {
        // Builds the default empty text for this fragment.
        return EmptyViewText.getEmptyText(this);
    }

    /**
     * 请求初始化的时候，调用这个函数
     */
    protected void requestInitialData() {
        getRefreshListView().autoRefresh();
    }

    /**
     * An empty or null text falls back to a built default. The empty view is set to GONE once the
     * adapter has rows; otherwise it shows with no detail and no click action.
     */
    protected void setEmptyTipsForNoData(CharSequence text) {

        if (xListView != null) {

            if (TextUtils.isEmpty(text)) {
                text = EmptyViewText.buildEmptyText("", "", true);
            }
            if (getAdapter() != null && getAdapter().getCount() != 0) {
                xListView.setEmptyViewVisibility(View.GONE);
            } else {
                xListView.showEmptyView(R.drawable.default_empty_view, text, null, null);
            }
        }

    }

    protected void setEmptyTipsForException() {
        if (xListView != null) {
            String title = EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.no_connect_network_empty_tips), "...(\uff61\u2022\u02c7\u2038\u02c7\u2022\uff61)", true);
            // The detail text comes from the fragment's getString2, while the title is built
            // through AppInfoUtil.
            String detail = getString2(R.string.network_error_empty_detail);
            // EmptyRetryListener gets this fragment as the click action on the no-network view.
            xListView.showEmptyView(R.drawable.icon_no_network, title, detail, new EmptyRetryListener(this));

        }
    }


    @Override
    protected void setListener() {
        super.setListener();

        if (listView != null) {
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            //下拉刷新、上拉加载下标监听
            xListView.setOnRefreshListener(this);
        }
    }

    /**
     * In debug builds it logs the flag before the check, which shows why a pull was ignored.
     */
    protected final void pullDownToRefresh2() {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug(getClassSimpleName(), "pullDownToRefresh2 " + isLoading);
        }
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

    protected void pullDownToRefresh() {
        if (isLoading) {
            return;
        }
        // Besides setting the flag, it turns on the outer refreshing indicator so a programmatic
        // refresh looks the same as a manual one.
        setRefreshing();
        if (xListView != null) {
            xListView.setRefreshing(true);

        }
    }

    protected void pullUpToLoadMore() {
        if (isLoading) {
            return;
        }
        setRefreshing();
        if (listView != null && listView.footerView != null && listView.footerView instanceof XFooterView
                && NetworkUtils.isNetworkAvailable()) {
            listView.footerView.setState(1, 0);
        }
    }

    /**
     * One flag drives both pull-up loading and the bottom child view.
     */
    protected void handleFooterView(boolean isLoadComplete) {
        listView.setPullLoadEnable(isLoadComplete);
        listView.setBottomChildViewVisibility(isLoadComplete);
    }

    protected void handleFooterView(boolean scaleBottomEnabled, boolean isLoadComplete) {
        // Pull-up stays on if either flag is true. For example, (false, true) keeps loading
        // enabled but hides the bottom child view.
        listView.setPullLoadEnable(scaleBottomEnabled || isLoadComplete);
        listView.setBottomChildViewVisibility(scaleBottomEnabled);
    }

    /**
     * Stops both animations, redraws the rows and clears the flag, but leaves the outer refresh
     * indicator alone.
     */
    protected final void refreshListView() {

        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        isLoading = false;
    }

    /**
     * Redraws and clears the flag without touching any animation.
     */
    protected final void refreshListView2() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        isLoading = false;
    }


    /**
     * complete clears loading first; the empty view is then hidden if rows exist.
     */
    public void succeed() {
        complete();
        setEmptyTipsForNoData(promptNoData());
    }

    /**
     * Once rows are shown, a failure leaves them in place and only ends the animations.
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
     * Public here, so code outside the fragment can end a request.
     */
    public void complete() {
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
        // 0 without an adapter.
        return adapter != null ? adapter.getCount() : 0;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    public XListView getXListView() {
        return xListView;
    }

    /**
     * Debug builds let handler exceptions propagate; other builds log and swallow them. The
     * boolean from the inner method is not used.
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
     * Skips headers and footers, and only positions more than one past the adapter's count. With 1
     * header and 5 rows, position 7 gives 6 > 5 and is dropped, while position 6 gives 5, is not
     * greater, and reaches the handler as 5. It returns true when a view is skipped.
     */
    private boolean handleOnItemClickListenerInner(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof XHeaderView) {
            return true;
        } else if (view instanceof XFooterView) {
            return true;
        } else if (view == listView.headerView) {
            return true;
        } else if (adapter != null && position - getXListView().getHeaderViewsCount() > adapter.getCount()) {
            return true;
        } else {
            if (position > 0) {
                handleOnItemClickListener(parent, view, position - listView.getHeaderViewsCount(), id);
            } else {
                handleOnItemClickListener(parent, view, position, id);
            }
            return false;
        }
    }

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
     * Filtered views return false, so the long press is not consumed.
     */
    private boolean handleOnItemLongClickListenerInner(AdapterView<?> parent, View view, int position, long id) {
        if (view instanceof XHeaderView) {
            return false;
        } else if (view instanceof XFooterView) {
            return false;
        } else if (view == listView.headerView) {
            return false;
        } else if (adapter != null && position - getXListView().getHeaderViewsCount() > adapter.getCount()) {
            return false;
        } else {
            if (position > 0) {
                return handleOnItemLongClickListener(parent, view, position - listView.getHeaderViewsCount(), id);
            } else {
                return handleOnItemLongClickListener(parent, view, position, id);
            }
        }
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Default does not consume the long press.
     */
    protected boolean handleOnItemLongClickListener(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    /**
     * Pull-down errors are logged and swallowed.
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


    @Override
    public void onNetConnected(NetworkType type) {
        // Acts only when the adapter is empty. It hides the empty view first and then asks the
        // list to auto-refresh.
        if (adapter != null && (adapter.getData() == null || adapter.getData().isEmpty())) {
            xListView.setEmptyViewVisibility(View.GONE);
            getRefreshListView().autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Adapter cleanup runs after the fragment's own onDestroy.
        if (getAdapter() != null) {
            getAdapter().onDestroy();
        }
    }

}
