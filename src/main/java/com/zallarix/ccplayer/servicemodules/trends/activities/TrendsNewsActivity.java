/*
 * Shows a list of trend notifications, loaded in pages and refreshed through EventBus. Results
 * come back as NewsListEvent and NewsCountEvent posts. The intent's "type" extra picks the source.
 * Type 0 builds request keys from rows in the local PushNewsTable; any other type asks the server
 * for unread messages directly. Each change to the list goes through newsList and the adapter,
 * then updateRightButton, so the title-bar clear button is enabled only while rows exist. The
 * unread counter remainingUnread starts from the intent and is lowered as pages arrive.
 */
package com.zallarix.ccplayer.servicemodules.trends.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.database.PushNewsTable;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.NewsCountEvent;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.NewsListEvent;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsCommentNews;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsNews;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.orangegangsters.github.swiperefreshlayout.library.SwipeRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态消息列表页
 */
public class TrendsNewsActivity extends BaseXListViewActivity<TrendsNews> {
    /**
     * Starts this screen. unreadNewsCount becomes unreadCount in bindData, and listType picks the
     * loading path used by pullDownToRefresh and onEventMainThread.
     */
    public static void launch(Context context, int unreadNewsCount, int listType) {
        Intent intent = new Intent(context, TrendsNewsActivity.class);
        intent.putExtra("UNREAD_NEWS_COUNT", unreadNewsCount);
        intent.putExtra("type", listType);
        context.startActivity(intent);
    }

    /**
     * Unread total from the intent, or -1 when the extra is missing. It caps how many local rows
     * the type-0 refresh queries.
     */
    private int unreadCount = 0;
    /**
     * Running unread count, lowered by each received page and posted in NewsCountEvent.
     */
    int remainingUnread = 0;
    int listType = 0;
    List<TrendsNews> newsList = new ArrayList<TrendsNews>();
    Account account = AppContext.getInstance().getAccount();
    /**
     * Replaced with the text_black resource colour in bindData.
     */
    int blackTextColor = 11711154;
    LayoutInflater inflater;
    Drawable zanDrawable;
    int selectedNewsId;
    /**
     * Set once the first short type-0 page arrives. After that, a later short page turns pulling
     * off entirely.
     */
    boolean pageEndReached = false;
    BaseListAdapter<TrendsNews> adapter = new TrendsNewsAdapter(this, this);
    Runnable loadTask = new TrendsNewsLoadTask(this);
    int greyTextColor;
    ArrayList<PushNews> pushNewsList;

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the inherited loading flag when the screen comes back, for example after
        // returning from the detail screen.
        isLoading = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_hub_message);
        // Must be registered before the delayed request below can post results back to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        TaskManager.runUIDelayed(new RequestInitialDataTask(this), 100);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        mTitleBar.setRightBtnTxt(AppInfoUtil.getString2(R.string.emptied));
        // The adapter is still empty at this point, so the clear button starts disabled.
        updateRightButton();
        inflater = LayoutInflater.from(this);
        getXListView().setDirection(SwipeRefreshLayoutDirection.NONE);
        getXListView().getListView().setPullLoadEnable(true);
        getRefreshListView().stopLoadMore();
    }

    @Override
    protected void bindData() {
        zanDrawable = ContextCompat.getDrawable(this, R.drawable.zan_);
        if (zanDrawable != null) {
            // Gives the like icon a 12dp square bounds.
            zanDrawable.setBounds(0, 0, ScreenUtil.dipToPx(12), ScreenUtil.dipToPx(12));
        }
        listType = getIntent().getIntExtra("type", 0);
        // Types other than 0 hide footer child 1 and load more automatically when scrolled to the
        // end.
        if (listType != 0) {
            getRefreshListView().footerView.setChildVisibility(1, View.GONE);
            getRefreshListView().setAutoLoadEnable(true);
        }

        unreadCount = getIntent().getIntExtra("UNREAD_NEWS_COUNT", -1);
        remainingUnread = unreadCount;
        setTitleBarTitle(AppInfoUtil.getString2(R.string.dynamic_news));
        blackTextColor = ContextCompat.getColor(this, R.color.text_black);
        greyTextColor = ContextCompat.getColor(this, R.color.text_grey);
        setAdapter(adapter);
        adapter.setData(newsList);
        getXListView().setCircleImageViewBgColor(R.color.pure_white);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("TrendsNewsActivity", "news size= " + newsList.size());
        }
        super.bindData();
    }


    private void updateRightButton() {
        // The clear button is enabled only while the adapter holds at least one row. A null
        // adapter counts as empty.
        if (adapter == null || adapter.getCount() <= 0) {
            mTitleBar.getRightTextBnt().setEnabled(false);
            mTitleBar.getRightTv().setTextColor(AppInfoUtil.getThemeColor(false));
        } else {
            mTitleBar.getRightTextBnt().setEnabled(true);
            mTitleBar.getRightTv().setTextColor(AppInfoUtil.getThemeColor(true));
        }
    }


    @Override
    protected void setListener() {
        super.setListener();
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        if (listType == 0) {
            // Queries at most 10 rows. With unreadCount 4 it asks for 4, and with 25 it asks for
            // 10.
            pushNewsList = PushNewsTable.queryGroupOne(unreadCount < 10 ? unreadCount : 10);
            int size = pushNewsList.size();
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("fromuid", "" + pushNewsList.size());
            }
            if (pushNewsList.size() > 0) {
                String[] fromuids = new String[size];
                for (int i = 0; i < size; i++) {
                    // Each key joins sender uid, own uid, action and entity id with dashes. For
                    // example, fromUid 5, uid 9, action 12 and entityId 300 give "5-9-12-300".
                    fromuids[i] = "" + pushNewsList.get(i).fromUid + "-" + account.getUid() + "-" + pushNewsList.get(i).action + "-" + pushNewsList.get(i).entityId;
                }
                ApiRequests.fetchFtaiMessages(this, ApiUrls.getUserMsgUrl(), 0, fromuids);
            } else {
                // There are no local rows, so the refresh ends here without a request.
                // Footer child 0 is hidden, child 1 is shown, and listeners are told the unread
                // count is 0.
                complete();
                getRefreshListView().stopRefresh();
                getRefreshListView().footerView.setChildVisibility(0, View.GONE);
                getRefreshListView().footerView.setChildVisibility(1, View.VISIBLE);
                NewsCountEvent event = new NewsCountEvent();
                event.count = 0;
                EventBus.getDefault().post(event);
            }
        } else {
            // Other list types skip the local table and request unread messages with fixed paging
            // arguments.
            ApiRequests.fetchUnreadMessages(this, ApiUrls.getUserMsgUrl(), 0, 10, 0, 20, null, 0);
        }
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        loadMoreNews();
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        super.handleOnItemClickListener(parent, view, position, id);
        TrendsNews news = newsList.get(position);
        // A positive trendsDeleteTime means the trend was deleted, so a dialog is shown instead of
        // opening it. Every branch below resets isLoading.
        if (news.trendsDeleteTime <= 0) {
            if (NetworkUtils.isNetworkConnected()) {
                int commendId = -1;
                // Actions 12 and 13 are comment notifications. Only those are cast to
                // TrendsCommentNews to pass the comment id; all others pass -1.
                if (news.action == 13 || news.action == 12) {
                    commendId = ((TrendsCommentNews) news).cmtId;
                }
                TrendsDetailActivity.startWithCommend(this, news.trendsId, commendId);
                isLoading = false;
            } else {
                ToastUtil.show(noNetWorkTips);
                isLoading = false;
            }
        } else {
            isLoading = false;
            showCommonDialog(AppInfoUtil.getString2(R.string.hint_data_deleted));
        }
    }

    @Override
    protected boolean handleOnItemLongClickListener(AdapterView<?> parent, View view, int position, long id) {
        showDeleteDialog(position);
        // Returning true reports the long press as handled.
        return true;
    }

    @Override
    protected void handleRightTextButtonClicked() {
        super.handleRightTextButtonClicked();
        // Clearing runs only after the user confirms the dialog.
        showCommonDialog(AppInfoUtil.getString2(R.string.hint_clear_all_msg), new RefreshClickListener(this));
    }

    private void showDeleteDialog(int position) {
        // Stores the row's id before the dialog opens, so the delete choice can refer to it
        // afterwards.
        selectedNewsId = newsList.get(position).id;
        showMiddleDialog(new String[]{AppInfoUtil.getString2(R.string.delete)}, new TrendsNewsItemClickListener(this, position));
    }

    void loadCircleNews(int pageSize, int foreRefresh) {
        // The callback receives the same foreRefresh and pageSize, and onRequestResult branches on
        // foreRefresh.
        ApiRequests.getActionInfo(this, "circle", pageSize, foreRefresh, new TrendsNewsCallback(this, foreRefresh, pageSize));
    }


    /**
     * With foreRefresh 0, object is the id of one deleted row. Any other value means everything
     * was cleared, so the unread count is posted as 0.
     */
    public void onRequestResult(Object object, int foreRefresh) {
        try {
            if (foreRefresh == 0) {
                // Unboxing throws if object is null or not an Integer. The catch below logs it,
                // and succeed() still runs.
                removeNewsById((Integer) object);
            } else {
                newsList.clear();
                adapter.notifyDataSetChanged();
                updateRightButton();
                NewsCountEvent event = new NewsCountEvent();
                event.count = 0;
                EventBus.getDefault().post(event);
            }
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("TrendsNewsActivity", e);
            }
        }
        succeed();
    }

    private void removeNewsById(int id) {
        // Removes only the first row with a matching id. The adapter is refreshed even when no row
        // matches.
        for (int i = 0; i < newsList.size(); i++) {
            TrendsNews news = newsList.get(i);
            if (news.id == id) {
                newsList.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        updateRightButton();
    }

    /**
     * 加载更多
     */
    private void loadMoreNews() {
        // Runs loadTask on the shared executor from AppContext rather than on the UI thread.
        AppContext.getInstance().executeTask(loadTask);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewsListEvent event) {
        // Called before the success check, so the loading state ends even when a failure follows.
        succeed();
        if (event.isSuccess()) {
            List<TrendsNews> newNewsList = event.getNewsList();
            int requestSize = newNewsList.size();//请求获取的新闻实际条数

            // Offset 0 means a first page, which replaces the list. Any other offset appends to
            // it.
            if (event.getOffset() == 0) {
                newsList.clear();
            }
            newsList.addAll(newNewsList);

            if (requestSize > 0) {
                if (listType == 0) {
                    remainingUnread -= requestSize;
                } else if (listType == 1) {
                    // Type 1 clamps the count at 0. With 25 remaining and 10 received it drops to
                    // 15, while with 8 remaining and 10 received it becomes 0.
                    if (remainingUnread <= newNewsList.size()) {
                        remainingUnread = 0;
                    } else {
                        remainingUnread -= requestSize;
                    }
                }
                // A count event is posted only when the page had items.
                NewsCountEvent eventNum = new NewsCountEvent();
                eventNum.count = remainingUnread;
                EventBus.getDefault().post(eventNum);
            }

            adapter.notifyDataSetChanged();
            updateRightButton();

            if (listType == 0) {
                // The first type-0 page with fewer than 10 items marks the end. It shows footer
                // child 1, stops auto-load and ends the refresh.
                if (!pageEndReached && requestSize < 10) {
                    pageEndReached = true;
                    getRefreshListView().footerView.setChildVisibility(0, View.GONE);
                    getRefreshListView().footerView.setChildVisibility(1, View.VISIBLE);
                    getRefreshListView().setAutoLoadEnable(false);
                    getRefreshListView().stopRefresh();
                } else if (pageEndReached && requestSize < 20) {
                    setModel(PullToRefreshBase.Mode.DISABLED);
                    getRefreshListView().stopLoadMore();
                } else {
                    // Otherwise the footer switches back to child 0 and auto-load resumes.
                    getRefreshListView().footerView.setChildVisibility(1, View.GONE);
                    getRefreshListView().footerView.setChildVisibility(0, View.VISIBLE);
                    getRefreshListView().stopLoadMore();
                    getRefreshListView().setAutoLoadEnable(true);
                }

            } else {
                // For other types, fewer than 20 items means no more pages, so pulling is
                // disabled.
                if (requestSize < 20) {
                    setModel(PullToRefreshBase.Mode.DISABLED);
                }
                getRefreshListView().stopLoadMore();
            }
        } else {
            fail();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Checks registration first, so unregistering is skipped if this instance is not
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
