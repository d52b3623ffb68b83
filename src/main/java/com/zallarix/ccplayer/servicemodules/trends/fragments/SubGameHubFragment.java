/*
 * Shows a paged, pull-to-refresh list of trends for one page type, merging rows cached in
 * GameHubTrendsTable with server pages and keeping the user's own trends that are still sending or
 * have failed. For every page type except 1, the first request runs LocalTrendsLoadTask; its
 * result comes back through handleMessage to initDataFromDb, which then makes the real network
 * request. The TrendsEvent subscriber passes each event whose URL matches this page to
 * onRequestSucceeded or onRequestFailed, and on a refresh the success handler also resends
 * pendingTrends and pending comments, deletes and favors. EventBus subscribers and activity
 * results edit trendsList in place, and the list is saved in instance state and written back to
 * the table in onDestroy.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.zallarix.ccplayer.api.ApiUrls;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.database.GameHubTrendsTable;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogin;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogout;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.reports.ReportDialog;
import com.zallarix.ccplayer.servicemodules.session.events.CodedMessage;
import com.zallarix.ccplayer.servicemodules.trends.activities.PersonalTrendsActivity;
import com.zallarix.ccplayer.servicemodules.trends.adapter.TrendsAdapter;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.EBPublishTrends;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.TrendsDeletedEvent;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.TrendsEvent;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.TrendsSendResultEvent;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.TrendsUpdatedEvent;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsListCallback;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsRequests;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsComment;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavor;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.sendsystem.SendDispatcher;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.util.ToastUtil;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.SimpleResponse;
import com.lzy.okgo.cache.CacheMode;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubGameHubFragment extends BaseTrendsFragment implements BaseActivity.HandlerProvider {

    /**
     * Reads the cached trends for the owning fragment's page type. The message code given to the
     * constructor comes back to handleMessage, which treats code 0 as a finished local load.
     */
    private static class LocalTrendsLoadTask extends BaseActivity.GetDataRunnable {
        @Override
        protected Object loadData() {
            return this.loadLocalTrends();
        }

        LocalTrendsLoadTask(int what, SubGameHubFragment owner) {
            super(what, owner);
        }

        /**
         * Page type 1 reads hot rows and page type 0 reads the latest rows, both capped at 20.
         * Page type 3 reads the single row with the owner's trendsId, so it returns an empty list
         * when that row is missing. Page type 2, like a missing owner, returns null, which
         * initDataFromDb skips. Content colouring is applied to the rows before they are returned.
         */
        protected ArrayList<Trends> loadLocalTrends() {
            ArrayList<Trends> list = null;
            if (this.getOwner() != null) {
                if (((SubGameHubFragment) this.getOwner()).pageType == 1) {
                    list = GameHubTrendsTable.getHotTrends(20);
                } else if (((SubGameHubFragment) this.getOwner()).pageType == 0) {
                    list = GameHubTrendsTable.getLatestTrends(20);
                } else if (((SubGameHubFragment) this.getOwner()).pageType == 3) {
                    list = new ArrayList<Trends>();
                    Trends trends = GameHubTrendsTable.getById(((SubGameHubFragment) this.getOwner()).trendsId);
                    if (trends != null) {
                        list.add(trends);
                    }
                }

                ((SubGameHubFragment) this.getOwner()).applyContentColor(list);
            }

            return list;
        }
    }

    /**
     * Told the size of pendingTrends. notifyPendingCount reports every change, while
     * onTrendsDeleted reports only when the count drops to zero.
     */
    interface PendingCountListener {
        void onPendingCountChanged(int count);
    }
    /**
     * Created on the first network request for page types 0 and 1, then reused with setState on
     * each later request so that a single callback serves every refresh and page.
     */
    private TrendsListCallback trendsCallback;

    /**
     * The rows shown by the adapter. It is saved in instance state, sent as a snapshot to
     * TrendsListCallback, and written to GameHubTrendsTable in onDestroy.
     */
    protected ArrayList<Trends> trendsList;

    protected TrendsAdapter trendsAdapter;
    /**
     * Shared user map from CommonDataManager, used only to fill in a nickname when a CodedMessage
     * carries an empty name.
     */
    private SparseArray<User> userCache;
    protected int trendsId;
    protected int commentId;
    private int gameId;
    /**
     * Chooses the cache query, the request URL and the event filter: 0 and 1 use the shared okgo
     * request, 2 and 3 use the TrendsRequests loaders. It defaults to 0 when no arguments are
     * given.
     */
    private int pageType;
    private PendingCountListener pendingCountListener;
    /**
     * Set when a scroll or touch starts a page load and cleared by the success and failure
     * handlers, so that canTriggerLoadMore fires only once per page.
     */
    private boolean loadingMore;
    protected boolean canLoadMore;
    /**
     * While true, the next requestTrends call loads from the database instead of the network
     * (except on page type 1). EBLogin and EBLogout set it back to true to force a reload from the
     * database.
     */
    protected boolean needsInitialLoad;
    /**
     * Tells onRequestSucceeded whether the result is an appended page (true) or a refresh that
     * must be reconciled with local items (false).
     */
    private boolean isLoadMore;
    /**
     * Own trends that are failed or resending. They are kept at the top of the list, counted for
     * the listener, and resent after each refresh.
     */
    private ArrayList<Trends> pendingTrends;
    private com.lzy.okgo.request.BaseRequest trendsRequest;
    /**
     * Set while a newly published trends is being sent and cleared by either send outcome. While
     * it is set, showMediaDialog stops marking sending items as failed.
     */
    private boolean suppressPendingMove;
    public SubGameHubFragment() {
        super();
        this.trendsList = new ArrayList();
        this.userCache = CommonDataManager.getInstance().getUserMap();
        this.pageType = 0;
        this.loadingMore = false;
        this.canLoadMore = true;
        this.needsInitialLoad = true;
        this.isLoadMore = false;
        this.pendingTrends = new ArrayList();
        this.suppressPendingMove = false;
    }

    /**
     * Sets only pageType. gameId and trendsId read as 0 in onCreate, because Bundle.getInt returns
     * 0 for a missing key.
     */
    public static SubGameHubFragment newInstance(int pageType) {
        SubGameHubFragment fragment = new SubGameHubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            this.gameId = this.getArguments().getInt("gameId");
            this.pageType = arguments.getInt("pageType");
            this.trendsId = arguments.getInt("trendsId");
            // Read under the key "commendId", with a default of -1 when the key is absent.
            this.commentId = arguments.getInt("commendId", -1);
            Serializable argTrends = arguments.getSerializable("trends");
            if (argTrends != null && savedInstanceState == null) {
                // Trends from arguments are used only on first creation; after re-creation the
                // saved list, which already holds them, is used instead.
                this.trendsList.addAll(((ArrayList<Trends>) argTrends));
            }
        }

        // On re-creation the saved list is restored. Because the argument trends were skipped
        // above, they are not added twice.
        if (savedInstanceState != null) {
            Serializable savedTrends = savedInstanceState.getSerializable("trends");
            if (savedTrends != null) {
                this.trendsList.addAll(((ArrayList<Trends>) savedTrends));
            }
        }
        if (AppLogger.isDebugEnabled())
            AppLogger.debug("HomeActivity",
                    "SubGameHubFragment onCreate " + this.pageType + " data = " + this.trendsList + " savedInstanceState = "
                            + savedInstanceState);
    }

    @Override
    protected ViewGroup createWrapperView() {
        return createKPSwitchRootRelativeLayoutWrapperView();
    }

    @Override
    public void findView(View view) {
        super.findView(view);
        if (AppLogger.isDebugEnabled())
            AppLogger.debug("HomeActivity", "SubGameHubFragment findView " + this.pageType);
        this.getRefreshListView().setCircleImageViewBgColor(R.color.bg_color);
    }

    @Override
    protected boolean canSendReply(String text) {
        return !TextUtils.isEmpty(text);
    }

    @Override
    protected void bindData() {
        // Automatic load-more is turned off. Paging is started by the pull-up and load-more
        // handlers in this class.
        this.getRefreshListView().autoLoadMore = false;
        // The adapter is built before super.bindData and setListener run, and setListener uses it
        // at once to attach item click listeners.
        this.trendsAdapter = new TrendsAdapter(this.getActivity(), this.trendsList, this.getRefreshListView());
        this.setAdapter(this.trendsAdapter);
        this.trendsAdapter.commentSeeOffset = 6;
        super.bindData();
        this.nickView.setText(this.account.getUserName());
        this.headAvatar.setData(this.account);
    }

    @Override
    protected void createSendView() {
        super.createSendView();
        this.setTitleBarTitle(AppInfoUtil.getString2(R.string.tab_trends));
    }

    @Override
    public void requestData() {
        this.isLoadMore = false;
        // Request type 0 is the initial load. When needsInitialLoad is still set, it becomes a
        // database load, and the network request follows from initDataFromDb.
        this.requestTrends(0, 0, 0);
    }

    @Override
    protected void setListener() {
        super.setListener();
        this.trendsAdapter.setOnItemClickListener(this.onItemClickListener);
        this.trendsAdapter.setOnItemLongClickListener(this.onItemLongClickListener);
        this.headAvatar.setOnAvatarClickListener(this);
        this.getListView().setOnScrollListener(new SubGameHubScrollListener(this));
    }

    @Override
    protected void handleOnClick(View v) {
        super.handleOnClick(v);
        switch (v.getId()) {
            case R.id.avatarIv: {
                PersonalTrendsActivity.start(this.getActivity(), this.account.getUid(), this.account.getNickname(),
                        this.account.getSex(), this.account, RedPoint.getRedPointCount(5));
                break;
            }
        }
    }

    /**
     * Only the idle scroll state is checked. The cursor is the id of the last adapter item, or -1
     * when the adapter is empty, and each page asks for 20 rows with request type 2.
     */
    public void onLoadMoreScrollState(LoadMoreListView listView, int scrollState) {
        Trends lastItem;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity",
                        "SubGameHubFragment onScrollStateChanged isLoadMore = " + this.isLoadMore + " last = "
                                + this.getRefreshListView().getLastVisiblePosition() + " count - 5 = "
                                + (this.getRefreshListView().getCount() - 5) + " pullload = "
                                + this.getRefreshListView().getPullLoad());
            }

            if (this.canTriggerLoadMore(listView)) {
                this.isLoadMore = true;
                this.loadingMore = true;
                lastItem = this.trendsAdapter.getItem(this.trendsAdapter.getCount() - 1);
                this.requestTrends(2, lastItem != null ? lastItem.getId() : -1, 20);
            }
        }
    }

    /**
     * Does the same check as the idle scroll handler, but on each move event, and also shows the
     * list's load-more state straight away.
     */
    public boolean onLoadMoreTouch(LoadMoreListView listView, MotionEvent event) {
        // Returning true consumes the move once load-more has started.
        if (MotionEvent.ACTION_MOVE == event.getAction()) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("HomeActivity",
                        "SubGameHubFragment onTouch isLoadMore = " + this.isLoadMore + " last = "
                                + this.getRefreshListView().getLastVisiblePosition() + " count - 5 = "
                                + (this.getRefreshListView().getCount() - 5) + " pullload = "
                                + this.getRefreshListView().getPullLoad());
            }

            if (this.canTriggerLoadMore(listView)) {
                this.isLoadMore = true;
                this.loadingMore = true;
                Trends lastItem = this.trendsAdapter.getItem(this.trendsAdapter.getCount() - 1);
                this.requestTrends(2, lastItem != null ? lastItem.getId() : -1, 20);
                listView.startLoadMore();
                return true;
            }
        }

        return false;
    }

    /**
     * Fires when no page is in flight, pull-load is enabled and the last visible row is within
     * five of the end. For example, with a count of 25 a last visible position of 20 triggers a
     * load, because 20 >= 25 - 5, but 19 does not.
     */
    private boolean canTriggerLoadMore(LoadMoreListView listView) {
        return !this.loadingMore && listView.getLastVisiblePosition() >= listView.getCount() - 5
                && listView.getPullLoad();
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        if (AppLogger.isDebugEnabled())
            AppLogger.debug("HomeActivity", "SubGameHubFragment pullDownToRefresh " + this.pageType);
        this.isLoadMore = false;
        // Request type 1 with no cursor. If needsInitialLoad was set just before, as the login and
        // logout handlers do, this becomes a database reload.
        this.requestTrends(1, 0, 0);
    }

    @Override
    protected void pullUpToLoadMore() {
        int lastId;
        super.pullUpToLoadMore();
        // Offline, the pull is ended at once without a request. Unlike the scroll path,
        // loadingMore is not set here.
        if (!NetworkUtils.isNetworkAvailable()) {
            this.complete();
            ToastUtil.showShort(AppInfoUtil.getString2(R.string.net_error_tips));
        } else {
            Trends lastItem = this.trendsAdapter.getItem(this.trendsAdapter.getCount() - 1);
            if (lastItem != null) {
                lastId = lastItem.getId();
            } else {
                lastId = -1;
            }

            this.isLoadMore = true;
            this.requestTrends(2, lastId, 20);
        }
    }

    /**
     * requestType is 0 for the initial load, 1 for pull-down and 2 for a page after currId. The
     * database branch ignores all three arguments, and the network request is made later from
     * initDataFromDb as requestTrends(0, 0, 0).
     */
    public void requestTrends(int requestType, int currId, int pageSize) {
        // Page type 1 never reads the database and skips the offline check, so it always goes on
        // to the network branch.
        if (this.needsInitialLoad && this.pageType != 1) {
            this.needsInitialLoad = false;
            AppContext.getInstance().executeTask(new LocalTrendsLoadTask(0, this));
        } else if (!NetworkUtils.isNetworkAvailable() && this.pageType != 1) {
            this.fail();
            ToastUtil.showShort(AppInfoUtil.getString2(R.string.net_error_tips));
        } else {
            if (AppLogger.isDebugEnabled())
                AppLogger.debug("HomeActivity", "SubGameHubFragment getTrendsData " + this.pageType);
            this.isLoading = true;
            if (this.pageType == 0 || this.pageType == 1) {
                // The callback gets a copy of the current rows, so later edits to trendsList do
                // not change the list it was given.
                ArrayList<Trends> snapshot = new ArrayList<Trends>(this.trendsList.size());
                snapshot.addAll(this.trendsList);
                // Only the first call builds the request, and it returns right after
                // TrendsRequests.requestTrends.
                if (this.trendsRequest == null) {
                    this.trendsCallback = new TrendsListCallback(true, requestType,
                            this.pageType == 0 ? ApiUrls.getCircleNewestUrl() : ApiUrls.getCirclePlazaUrl(),
                            snapshot, this.pendingTrends, new WeakReference(this));
                    this.trendsRequest = TrendsRequests.requestTrends(this.getContext(), requestType,
                            this.pageType == 0 ? ApiUrls.getCircleNewestUrl() : ApiUrls.getCirclePlazaUrl(), currId,
                            pageSize, this.trendsCallback);
                    return;
                }
                // Later calls reset the callback and reuse the stored request. The init type
                // selects okgo's FIRST_CACHE_THEN_REQUEST and other types select NO_CACHE, and
                // lastCid carries the paging cursor.
                this.trendsCallback.setState(false, requestType, snapshot);
                this.trendsRequest
                        .a(BaseXListViewActivity.isTypeInit(requestType) ? CacheMode.FIRST_CACHE_THEN_REQUEST
                                : CacheMode.NO_CACHE)
                        .a("lastCid", currId, new boolean[0])
                        .b(this.trendsCallback);
            } else if (this.pageType == 2) {
                // The links URL is passed only when currId is 0, which is the case for the initial
                // load and for pull-down, but not for a page after a real id.
                TrendsRequests.loadSubGamePage(this.getContext(), requestType,
                        currId == 0 ? ApiUrls.getCircleLinksUrl() : "", currId, this.gameId, pageSize,
                        new WeakReference<SubGameHubFragment>(this));
            } else if (this.pageType == 3) {
                // Always reloads the single trends named by trendsId. currId and pageSize are not
                // used on this page type.
                TrendsRequests.loadSubGameRefresh(this.getContext(), requestType, ApiUrls.getCircleDetailUrl(), this.trendsId, new WeakReference<SubGameHubFragment>(this));
            }
        }
    }

    /**
     * Every fragment receives every TrendsEvent, so the event's URL is compared with this page's
     * URL to drop results meant for other pages. Page types other than 0, 1 and 2 match the detail
     * URL.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrendsEvent event) {
        String url;
        if (this.pageType == 0) {
            url = ApiUrls.getCircleNewestUrl();
        } else if (this.pageType == 1) {
            url = ApiUrls.getCirclePlazaUrl();
        } else if (this.pageType == 2) {
            url = ApiUrls.getCircleLinksUrl();
        } else {
            url = ApiUrls.getCircleDetailUrl();
        }

        if (url.equals(event.getUrl())) {
            if (event.getErrorMessage() == null) {
                this.onRequestSucceeded(event.getRequestType(), event.getTrendsList());
            } else {
                this.onRequestFailed(event.getErrorCode(), event.getErrorMessage());
            }
        }
    }

    /**
     * An empty result switches the list to pull-from-start only, which removes pull-up until a
     * non-empty result sets BOTH again.
     */
    public void onRequestSucceeded(int type, ArrayList<Trends> items) {
        if (AppLogger.isDebugEnabled())
            AppLogger.debug("HomeActivity",
                    "SubGameHubFragment sucessFromNetworkRunnable run on ui thread " + this.pageType);

        if (items.isEmpty()) {
            this.setModel(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            this.setModel(PullToRefreshBase.Mode.BOTH);
        }

        Trends newTrends;
        int j;
        // On a refresh, sent rows are dropped first (see removeUnsentTrends). Then, for each
        // remaining local row, the first incoming row with the same send key is removed. For
        // example, a failed local item with send key K and a server row with send key K leave one
        // row, the local one, and the server copy is discarded.
        if (!this.isLoadMore) {
            this.removeUnsentTrends();
            for (int i = 0; i < this.trendsList.size(); i++) {
                Trends trends = this.trendsList.get(i);
                for (j = 0; j < items.size(); j++) {
                    newTrends = items.get(j);
                    if (!trends.getSendKey().equals(newTrends.getSendKey())) {
                        continue;
                    }
                    items.remove(newTrends);
                    break;
                }
            }
        }

        // Refresh results are appended after the local pending rows that survived, and page
        // results are appended after the existing rows.
        this.trendsList.addAll(items);
        this.trendsAdapter.notifyDataSetChanged();
        this.notifyPendingCount();
        this.succeed();
        // Uses the size after duplicates were removed, so a page made up only of duplicates counts
        // as empty for the footer.
        this.handleFooterView(items.size() > 0);
        this.isLoading = false;
        this.loadingMore = false;
        // Pending work is retried only after a refresh, not after each appended page.
        if (!this.isLoadMore) {
            this.resendPendingTrends();
            this.uploadPendingComments();
            this.uploadPendingDeletes();
            this.syncPendingFavors();
            this.syncPendingUnfavors();
        }
    }

    /**
     * Clears loadingMore so that the next scroll can retry. Error code 1201 is the only one that
     * shows no toast.
     */
    public void onRequestFailed(int code, String message) {
        this.loadingMore = false;
        this.fail();
        this.getRefreshListView().stopLoadMore();
        if (code != 1201)
            ToastUtil.showShort("" + message);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            this.initDataFromDb((ArrayList) message.obj);
        }
    }

    /**
     * If the fragment is no longer attached, only the refresh state is ended and no network
     * request follows.
     */
    protected void initDataFromDb(List<Trends> localTrends) {
        if (AppLogger.isDebugEnabled())
            AppLogger.debug("HomeActivity", "SubGameHubFragment initDataFromDB " + this.pageType);
        if (!this.isAdded() || this.getActivity() == null) {
            this.complete();
        } else {
            if (localTrends != null) {
                try {
                    for (int i = 0; i < localTrends.size(); i++) {
                        Trends trends = localTrends.get(i);
                        // Skips rows already present, for example rows restored from instance
                        // state or passed in arguments, as judged by Trends.equals.
                        if (!this.trendsList.contains(trends)) {
                            this.trendsList.add(trends);
                        }
                    }
                } catch (Exception e) {
                    if (AppLogger.isLogEnabled())
                        AppLogger.debugWithStack("subGameHubFragment", e);
                }
            }

            // Only page type 0 moves failed or sending rows to the top and reports the pending
            // count.
            if (this.pageType == 0) {
                this.showMediaDialog();
                this.notifyPendingCount();
            }

            // Creates the adapter if this runs before bindData has built one.
            if (this.trendsAdapter == null) {
                this.trendsAdapter = new TrendsAdapter(this.getActivity(), this.trendsList, this.getRefreshListView());
                this.getListView().setAdapter(this.trendsAdapter);
            } else {
                this.trendsAdapter.notifyDataSetChanged();
            }
            if (!NetworkUtils.isNetworkAvailable()) {
                this.complete();
                ToastUtil.showShort(AppInfoUtil.getString2(R.string.net_error_tips));
            } else {
                // needsInitialLoad is now false, so this call goes to the network. If it were
                // still true, the database load would repeat without end.
                this.requestTrends(0, 0, 0);
            }
        }
    }

    // Moves trends that are still sending or failed to the top of the list and marks them as pending.
    public void showMediaDialog() {
        for (Trends item : this.trendsList) {
            // A row still marked as sending from an earlier session is treated as failed here, so
            // it is resent on the next refresh. No row is marked while suppressPendingMove is set,
            // but rows already in pendingTrends are still moved.
            if ((item.getSendStatus() == Trends.STATE_POST_FAIL || item.getSendStatus() == Trends.STATE_POSTING) && !this.suppressPendingMove) {
                item.setSendStatus(Trends.STATE_POST_FAIL);
                if (!this.pendingTrends.contains(item)) {
                    this.pendingTrends.add(item);
                }
            }
        }
        
        // Each pending row is removed before the whole pending list is inserted at index 0, so no
        // row appears twice. The rows keep the order of pendingTrends.
        for(Trends item: this.pendingTrends) {
        	this.trendsList.remove(item);
        }
        
        this.trendsList.addAll(0, this.pendingTrends);
    }

    // On the newest page only sent trends not flagged to keep are dropped; other pages start empty.
    private void removeUnsentTrends() {
        if (this.pageType == 0) {
            int index = 0;
            // Index-based loop: index grows only when a row is kept, because a removal shifts the
            // next row into the same slot. For example, [failed A, sent B, sent C kept by its
            // flag] becomes [A, C], and C's flag is cleared.
            while (index < this.trendsList.size()) {
                if (this.trendsList.get(index).getSendStatus() == Trends.STATE_NORMAL && !this.trendsList.get(index).isNotNeedToDel()) {
                    this.trendsList.remove(index);
                    continue;
                }
                // The keep flag lasts for one refresh only and is cleared on every row that stays.
                this.trendsList.get(index).setIsNotNeedToDel(false);
                index++;
            }
        } else {
            this.trendsList.clear();
        }
    }

    private void applyContentColor(List<Trends> trends) {
        if (trends != null) {
            int size = trends.size();
            // One colour is looked up for the whole batch and applied to each row's content.
            int color = this.getColor(R.color.game_hub_blue);
            for (int i = 0; i < size; ++i) {
                trends.get(i).handleContent(this.getActivity(), color);
            }

        }
    }

    @Override
    public void handleOnActivityResult(int requestCode, int resultCode, Intent resultIntent) {
        super.handleOnActivityResult(requestCode, resultCode, resultIntent);
        // Request 1 returns a newly published trends; requests 4 and 5 return changed and deleted
        // lists.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // An empty list starts a refresh first. The new trends is then inserted at the top
            // whatever that refresh returns.
            if (this.trendsList == null || this.trendsList.isEmpty()) {
                this.pullDownToRefresh();
            }
            this.handleNewTrendsResult(resultIntent);
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            this.applyChangedTrends(resultIntent);
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            this.applyChangedTrends(resultIntent);
        }
    }

    public void handleNewTrendsResult(Intent data) {
        // Page type 1 does not show locally published trends, so the result is ignored there.
        if (this.pageType != 1) {
            this.suppressPendingMove = true;
            Trends newTrends = (Trends) data.getSerializableExtra("data");
            if (newTrends != null) {
                newTrends.handleContent(this.getActivity(), this.getColor(R.color.game_hub_blue));
                // A refresh already in flight would drop this row in removeUnsentTrends, so it is
                // flagged to survive that one pass.
                if (this.isLoading) {
                    newTrends.setIsNotNeedToDel(true);
                }

                try {
                    this.trendsList.add(0, newTrends);
                    if (this.trendsAdapter == null) {
                        this.trendsAdapter = new TrendsAdapter(this.getActivity(), this.trendsList,
                                this.getRefreshListView());
                        this.setAdapter(this.trendsAdapter);
                    } else {
                        this.trendsAdapter.notifyDataSetChanged();
                    }

                    // Scrolls to the new row at the top.
                    this.getListView().setSelection(0);
                } catch (Exception e) {
                    if (AppLogger.isLogEnabled())
                        AppLogger.debugWithStack("subGameHubFragment", e);
                }

                // The send starts right away. Its outcome clears suppressPendingMove in
                // onSendSucceeded or onSendFailed.
                this.onTrendsUpdated(newTrends, false);
            }

        }
    }

    /**
     * Builds one upload item per picture, using the picture's index, URL, origin flag and image
     * type. When there are no pictures the image list passed to SendDispatcher is null.
     */
    @Override
    protected void onTrendsUpdated(Trends trends, boolean isUpdate) {
        int pictureCount = trends.getPictures().size();
        ArrayList<UploadImageItem> imgList = null;
        if (pictureCount > 0) {
            imgList = new ArrayList<UploadImageItem>(pictureCount);
            for (int i = 0; i < pictureCount; ++i) {
                UploadImageItem uploadImageItem = new UploadImageItem(i, 0L, 0L,
                        trends.getPictures().get(i).getUrl());
                uploadImageItem.setOrigin(trends.getPictures().get(i).getIsOrigin());
                uploadImageItem.setImageType(trends.getPictures().get(i).getImageType());
                uploadImageItem.initCacheKey();
                imgList.add(uploadImageItem);
            }

        }

        SendDispatcher.sendTrends(trends, imgList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrendsSendResultEvent event) {
        Trends origin = event.getOriginTrends();
        Trends result = event.getResultTrends();
        SimpleResponse response = event.getResponse();
        // For shared trends a short toast reports the outcome before the shared success or failure
        // path runs.
        if (event.isSuccess()) {
            if (origin.isShare()) {
                ToastUtil.show(this.getActivity(), "分享成功");
            }

            this.onSendSucceeded(origin, result);
        } else {
            if (origin.isShare()) {
                ToastUtil.show(this.getActivity(), "分享失败");
            }

            this.onSendFailed(origin, response);
        }
    }

    /**
     * If the server copy already came in with a refresh, the local copy is dropped. Otherwise the
     * local copy takes the server id, time and pictures and becomes sent.
     */
    private void onSendSucceeded(Trends origin, Trends result) {
        this.suppressPendingMove = false;
        this.pendingTrends.remove(origin);
        // Trends.equals decides whether the server copy is already in the list. If it is, the
        // local copy is removed so the row is not shown twice.
        if (this.trendsList.contains(result)) {
            this.trendsList.remove(origin);
        } else {
            origin.updatePictures(result.getPictures());
            origin.setTime(result.getTime());
            origin.setSendStatus(Trends.STATE_NORMAL);
            origin.setId(result.getId());
        }

        this.trendsAdapter.notifyDataSetChanged();
        this.notifyPendingCount();
    }

    private void onSendFailed(Trends origin, SimpleResponse response) {
        this.suppressPendingMove = false;
        // A null response, with no server reply, keeps the trends pending so it is resent on the
        // next refresh.
        if (response == null) {
            if (!this.pendingTrends.contains(origin)) {
                this.pendingTrends.add(origin);
            }
            origin.setSendStatus(Trends.STATE_POST_FAIL);
            // Only the one row is redrawn. indexOf gives -1 when the row is no longer in
            // trendsList.
            this.trendsAdapter.refreshItem(this.trendsList.indexOf(origin));
            this.notifyPendingCount();
        } else if (response.getCode() == 25106) {
            GameHubTrendsTable.deleteById(origin.getId());
            this.trendsList.remove(origin);
            this.trendsAdapter.notifyDataSetChanged();
            ToastUtil.show(this.getActivity(), response.getDesc());
        } else {
            origin.setSendStatus(Trends.STATE_POST_FAIL);
            this.trendsAdapter.refreshItem(this.trendsList.indexOf(origin));
            // Code 25105 stops retrying: the item is stored as sent and leaves the pending list.
            if (response.getCode() == 25105) {
                origin.setSendStatus(Trends.STATE_NORMAL);
                this.pendingTrends.remove(origin);
                this.notifyPendingCount();
                GameHubTrendsTable.insert(origin);
            } else if (!this.pendingTrends.contains(origin)) {
                this.pendingTrends.add(origin);
                GameHubTrendsTable.insert(origin);
                this.notifyPendingCount();
            }
        }
    }

    /**
     * Request codes 4 and 5 both return lists of changed and deleted trends. The rows are matched
     * with indexOf, which relies on Trends.equals, and the adapter is notified once, only if at
     * least one row was replaced or removed.
     */
    private void applyChangedTrends(Intent data) {
        if (this.trendsList != null) {
            ArrayList<Trends> changedList = (ArrayList<Trends>) data.getSerializableExtra("changedTrendsList");
            ArrayList<Trends> deletedList = (ArrayList<Trends>) data.getSerializableExtra("deleteTrendsList");
            int changed = 0;
            if (changedList != null) {
                for (Trends item : changedList) {
                    int index = this.trendsList.indexOf(item);
                    if (index >= 0) {
                        if (AppLogger.isDebugEnabled()) {
                            AppLogger.debug("notifyTrendsListChanged", index + " index");
                        }

                        // A changed row is re-rendered with the URL colour before it takes the old
                        // row's place.
                        item.clearMyCommnetPos();
                        item.handleContent2(this.getActivity(), this.getColor(R.color.url_color));
                        item.getFavorFriend(this.getActivity(), this.getColor(R.color.url_color));
                        this.trendsList.set(index, item);
                        changed = 1;
                    }
                }
            }

            if (deletedList != null) {
                for (Trends item : deletedList) {
                    int index = this.trendsList.indexOf(item);
                    if (index >= 0) {
                        this.trendsList.remove(index);
                        changed = 1;
                    }
                }

            }

            if (changed != 0) {
                this.trendsAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    protected void onTrendsDeleted(int trendsId) {
        super.onTrendsDeleted(trendsId);
        Trends trends = this.trendsAdapter.getTrendsById(trendsId);
        // A deleted failed item must leave pendingTrends or it is resent. The listener is told
        // only when the count reaches zero.
        if (trends.getSendStatus() == Trends.STATE_POST_FAIL) {
            this.pendingTrends.remove(trends);
            if (this.pendingTrends.size() == 0 && this.pendingCountListener != null) {
                this.pendingCountListener.onPendingCountChanged(this.pendingTrends.size());
            }
        }

        // The index is taken before removal so that the selection can stay near the deleted row.
        // For example, with five rows, deleting the row at index 4 leaves four rows, so 4 is
        // clamped to 3.
        int index = this.trendsList.indexOf(trends);
        if (this.trendsAdapter.removeTrendsById(trendsId)) {
            this.trendsAdapter.notifyDataSetChanged();
            if (!this.trendsList.isEmpty()) {
                this.getRefreshListView().setSelection(
                        index >= this.trendsList.size() ? this.trendsList.size() - 1 : index);
            }
        }
    }

    @Override
    protected void showResponseError(SimpleResponse response) {
        super.showResponseError(response);
    }

    @Override
    protected void onCommentDeleted(TrendsComment comment) {
        super.onCommentDeleted(comment);
        // Removes the comment, clears the commented flag, rebuilds the comment text and redraws
        // only this row. A trends no longer in the adapter is ignored.
        Trends trends = this.trendsAdapter.getTrendsById(comment.getTrendsId());
        if (trends != null) {
            trends.removeComment(comment);
            trends.setCommented(0);
            trends.handleAllComment(this.getActivity(), this.getColor(R.color.game_hub_blue));
            this.trendsAdapter.refreshItem(this.trendsList.indexOf(trends));
        }
    }

    @Override
    protected void onFavorAddedLocally(TrendsFavor favor) {
        super.onFavorAddedLocally(favor);
        // Optimistic like: the favor goes to the front of the list, the total grows by one and the
        // liked-by text is rebuilt.
        Trends trends = this.trendsAdapter.getTrendsById(favor.getTrendsId());
        if (trends != null) {
            trends.getFavors().add(0, favor);
            trends.setFavorTotalCount(trends.getFavorTotalCount() + 1);
            trends.setFavored(1);
            trends.getFavorFriend(this.getActivity(), this.getColor(R.color.game_hub_blue));
            this.trendsAdapter.refreshItem(this.trendsList.indexOf(trends));
        }
    }

    @Override
    protected void onFavorFailed(TrendsFavor favor) {
        super.onFavorFailed(favor);
        Trends trends = this.trendsAdapter.getTrendsById(favor.getTrendsId());
        if (trends != null) {
            this.trendsAdapter.getTrendsList().remove(trends);
            this.trendsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFavorCancelled(TrendsFavor favor) {
        super.onFavorCancelled(favor);
        // Undoes the local like: removes the favor, clears the flag, lowers the total by one and
        // rebuilds the liked-by text.
        Trends trends = this.trendsAdapter.getTrendsById(favor.getTrendsId());
        if (trends != null) {
            trends.getFavors().remove(favor);
            trends.setFavored(0);
            trends.setFavorTotalCount(trends.getFavorTotalCount() - 1);
            trends.getFavorFriend(this.getActivity(), this.getColor(R.color.game_hub_blue));
            this.trendsAdapter.refreshItem(this.trendsList.indexOf(trends));
        }
    }

    @Override
    protected void onFavorRemoved(TrendsFavor favor) {
        super.onFavorRemoved(favor);
        Trends trends = this.trendsAdapter.getTrendsById(favor.getTrendsId());
        if (trends != null) {
            this.trendsAdapter.getTrendsList().remove(trends);
            this.trendsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onTrendsReport(Trends trends) {
        this.setDialog(new ReportDialog(this.getActivity(), 4, trends.getId(), trends.getUid(), 1));
        this.showDialog();
    }

    @Override
    protected void onCommentSending(TrendsComment comment) {
        super.onCommentSending(comment);
        // The comment is shown at once while it is still sending, and the row is redrawn with the
        // rebuilt comment text.
        Trends trends = this.trendsAdapter.getTrendsById(comment.getTrendsId());
        if (trends != null) {
            trends.addComment(comment);
            trends.setCommented(1);
            trends.handleAllComment(this.getActivity(), this.getColor(R.color.game_hub_blue));
            this.trendsAdapter.refreshItem(this.trendsList.indexOf(trends));
        }
    }

    @Override
    protected void onCommentSent(TrendsComment comment) {
        super.onCommentSent(comment);
        Trends trends = this.trendsAdapter.getTrendsById(comment.getTrendsId());
        if (trends != null) {
            this.trendsAdapter.getTrendsList().remove(trends);
            this.trendsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reports the current size of pendingTrends. Nothing is reported when no listener is set.
     */
    public void notifyPendingCount() {
        if (this.pendingCountListener != null) {
            this.pendingCountListener.onPendingCountChanged(this.pendingTrends.size());
        }
    }

    public void setPendingCountListener(PendingCountListener listener) {
        this.pendingCountListener = listener;
    }

    /**
     * Only failed items are resent. They are set to sending first, so a second refresh during
     * the send skips them.
     */
    public void resendPendingTrends() {
        for (Trends pt : this.pendingTrends) {
            if (pt.getSendStatus() == Trends.STATE_POST_FAIL) {
                pt.setSendStatus(Trends.STATE_POSTING);
                this.onTrendsUpdated(pt, false);
            }
        }

        // Notifies the adapter even when no row was resent.
        this.trendsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the shared trends, comment and favor caches in CommonDataManager each time the
        // fragment is paused.
        CommonDataManager.getInstance().clearTrends();
        CommonDataManager.getInstance().clearTrendCache();
        CommonDataManager.getInstance().clearTrendComments();
        CommonDataManager.getInstance().clearTrendFavors();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.persistTrends();
    }

    /**
     * Writes every row, including failed and sending ones, so that LocalTrendsLoadTask can restore
     * them on the next start.
     */
    public void persistTrends() {
        GameHubTrendsTable.insertAll(this.trendsList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CodedMessage info) {
        User target;
        if (info.isSuccess()) {
            int uid = info.getCount();
            String userTrueName = info.getMessage();
            if (this.trendsList != null) {
                int k = this.trendsList.size();
                int i;
                for (i = 0; i < k; ++i) {
                    if (this.trendsList.get(i).getUid() == uid) {
                        if (userTrueName == null || userTrueName.length() <= 0) {
                            target = this.userCache.get(uid);
                            this.trendsList.get(i).setNickname(target.getNickname());
                        } else {
                            this.trendsList.get(i).setNickname(userTrueName);
                        }
                    }

                    if (this.trendsList.get(i).getComments() != null) {
                        int m = this.trendsList.get(i).getComments().size();
                        int j;
                        for (j = 0; j < m; ++j) {
                            if (this.trendsList.get(i).getComments().get(j).getFromUid() == uid) {
                                if (userTrueName == null || userTrueName.length() <= 0) {
                                    target = this.userCache.get(uid);
                                    this.trendsList.get(i).getComments().get(j).setFromName(target.getNickname());
                                } else {
                                    this.trendsList.get(i).getComments().get(j).setFromName(userTrueName);
                                }

                                // Drops the cached rendered text for this comment after its sender
                                // name changes.
                                this.trendsList.get(i).getCommentsSpanableList().set(j, null);
                            }

                        }
                    }

                    if (this.trendsList.get(i).getFavors() != null) {
                        int j = this.trendsList.get(i).getFavors().size();
                        for (int l = 0; l < j; ++l) {
                            if (this.trendsList.get(i).getFavors().get(l).getUid() == uid) {
                                if (userTrueName == null || userTrueName.length() <= 0) {
                                    target = this.userCache.get(uid);
                                    this.trendsList.get(i).getFavors().get(l).setNickname(target.getNickname());
                                } else {
                                    this.trendsList.get(i).getFavors().get(l).setNickname(userTrueName);
                                }
                            }

                        }

                        // The liked-by text is rebuilt for every trends that has favors, even when
                        // none of them matched the uid.
                        this.trendsList.get(i).setFavorSpannableString(this.trendsList.get(i)
                                .getFavorFriend(this.getActivity(), this.getColor(R.color.game_hub_blue)));
                    }
                }
            }
            this.trendsAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Replaces only the first row with the same id, after colouring the new copy's content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrendsUpdatedEvent event) {
        Trends updated = event.getTrends();
        for (int i = 0; i < this.trendsList.size(); i++) {
            if (this.trendsList.get(i).getId() == updated.getId()) {
                updated.handleContent(this.getActivity(), this.getColor(R.color.game_hub_blue));
                this.trendsList.set(i, updated);
                this.trendsAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TrendsDeletedEvent event) {
        for (int i = 0; i < this.trendsList.size(); ++i) {
            if (this.trendsList.get(i).getId() == event.getTrendsId()) {
                this.trendsList.remove(i);
                this.trendsAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Acts only after the first load has run. The refresh then reloads from the database again,
     * except on page type 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogin event) {
        if (!this.needsInitialLoad) {
            this.needsInitialLoad = true;
            this.pullDownToRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBLogout event) {
        // Nothing happens when the list is already empty. Otherwise the rows are cleared, the page
        // reloads from the database, and pending sends are forgotten.
        if (this.trendsList != null && !this.trendsList.isEmpty()) {
            this.trendsList.clear();
            this.trendsAdapter.notifyDataSetChanged();
            this.needsInitialLoad = true;
            this.pullDownToRefresh();
            if (this.pendingTrends != null) {
                this.pendingTrends.clear();
            }

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Only the first row whose id matches the push's source id is changed. Actions 12 and 13 add a
     * comment, rendered only when addComment accepts it, action 14 adds a favor, and any other
     * action only updates the names.
     */
    public void handlePushNews(PushNews news) {
        if (this.trendsList != null) {
            for (int i = 0; i < this.trendsList.size(); ++i) {
                Trends trends = this.trendsList.get(i);
                if (trends.getId() == news.sourceId) {
                    switch (news.action) {
                        case 13:
                        case 12: {
                            TrendsComment comment = new TrendsComment(news);
                            if (trends.addComment(comment)) {
                                trends.handleCommnet(this.getActivity(), comment,
                                        this.getColor(R.color.game_hub_blue));
                            }
                            break;
                        }
                        case 14: {
                            trends.addFavor(new TrendsFavor(news));
                            trends.getFavorFriend(this.getActivity(), this.getColor(R.color.game_hub_blue));
                            break;
                        }
                    }

                    trends.updateName(news.fromUid, news.fromName, news.toUid, news.toName);
                    this.trendsAdapter.refreshItem(this.trendsList.indexOf(trends));
                    return;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EBPublishTrends event) {
        // Applies only on page type 0, and only to publish events whose type is not 1.
        if (event.getType() != 1 && this.pageType == 0) {
            Trends trends = event.getTrends();
            if (trends != null) {
                if (this.trendsList == null || this.trendsList.isEmpty()) {
                    this.pullDownToRefresh();
                }

                // A trends that arrives already failed is queued for resend on the next refresh.
                if (trends.getSendStatus() == Trends.STATE_POST_FAIL) {
                    this.pendingTrends.add(trends);
                }

                trends.handleContent(this.getActivity(), this.getColor(R.color.game_hub_blue));
                // The published row goes on top even when a refresh was just started for an empty
                // list.
                this.trendsList.add(0, trends);
                this.trendsAdapter.notifyDataSetChanged();
                this.notifyPendingCount();
            }

        }
    }

    @Override
    public void handleOnSaveInstanceState(Bundle outState) {
        super.handleOnSaveInstanceState(outState);
        if (AppLogger.isDebugEnabled())
            AppLogger.debug("HomeActivity", "SubGameHubFragment onSaveInstanceState");
        // Read back in onCreate in place of any trends passed in arguments.
        outState.putSerializable("trends", this.trendsList);
    }

    @Override
    protected void startTrace() {
    }

    @Override
    protected void pauseTrace() {
    }
}
