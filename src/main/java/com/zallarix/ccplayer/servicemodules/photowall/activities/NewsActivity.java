/*
 * Lists push news items (IPushNews) for one kind of content and lets the user open, delete, clear,
 * report, reply to or favor them. launch() passes type, an unread count and an "index" extra that
 * getIntentData stores as pageSize; launch sets no "kind" extra, so kind stays 3 unless another
 * caller supplies it. kind picks the adapter, the cached-news query and the response callback
 * built by createRequest. Type 0 refreshes by reading cached PushNews rows and sending their keys
 * to getUnreadMessages; any other type asks the server without keys. onOperationResult removes one
 * row or clears newsList, which the adapter shares, and then re-evaluates the title-bar button.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.app.TaskManager;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.database.PushNewsTable;
import com.zallarix.ccplayer.servicemodules.discovery.models.IPushNews;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.photowall.adapters.ArtCommentAdapter;
import com.zallarix.ccplayer.servicemodules.photowall.adapters.NewsAdapter;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.zallarix.ccplayer.servicemodules.trends.activities.TrendsDetailActivity;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.NewsCountChangedEvent;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsCommentNews;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.popmenu.PopMenuItem;
import com.zallarix.widget.popmenu.PopMenuWindow;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.orangegangsters.github.swiperefreshlayout.library.SwipeRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

public class NewsActivity extends BaseXListViewActivity<IPushNews> {

    /**
     * Cached report/delete menu; showNewsMenu rebuilds it only when the needed menu version
     * changes.
     */
    PopMenuWindow popupMenu;

    /**
     * Id of the item chosen in showDeleteDialog, stored before the delete dialog opens.
     */
    int pendingDeleteId;

    /**
     * Response callback passed to every getUnreadMessages call, built once in bindData by
     * createRequest from kind.
     */
    com.lzy.okgo.callback.AbsCallback request;

    /**
     * Unread count from the intent, -1 when the extra is absent; it caps how many cached rows a
     * type-0 refresh reads.
     */
    private int unreadCount = 0;
    /**
     * Copy of unreadCount taken in bindData.
     */
    int unreadSnapshot = 0;
    /**
     * 0 selects the cached-key refresh path; any other value hides footer child 1, turns on
     * auto-load and requests without keys.
     */
    int type = 0;
    /**
     * Filled from the "index" intent extra, default 10, and passed to each getUnreadMessages call.
     */
    int pageSize = 10;
    /**
     * The same list instance is handed to the adapter, so in-place edits here show up after
     * notifyDataSetChanged.
     */
    protected ArrayList<IPushNews> newsList = new ArrayList<>();
    /**
     * Read once when the activity object is created; its uid goes into every cached key.
     */
    Account account = AppContext.getInstance().getAccount();
    BaseListAdapter<IPushNews> adapter;
    boolean busy = false;
    /**
     * Rows most recently read by loadCachedNews during a type-0 refresh.
     */
    ArrayList<PushNews> pushNewsList;
    /**
     * 3 picks the group-two query and PhotoWallRequest, 4 the art-comment adapter and group-three
     * query; default 3.
     */
    int kind = 3;
    /**
     * One runnable instance reused for every load-more.
     */
    Runnable loadMoreTask = new LoadMoreRunnable(this);

    private final int kindOne = 1;
    /**
     * Constant 2 passed to the postPwComment, postPwFc and removePwFc calls below.
     */
    private final int kindTwo = 2;

    /**
     * Set by toggleFavorite to block a second favor request; nothing in this class resets it.
     */
    boolean actionPending = false;

    /**
     * The count arrives as UNREAD_NEWS_COUNT, index lands in pageSize, and kind is left at its
     * default of 3.
     */
    public static void launch(Context context, int type, int unreadCount, int index) {
        Intent i = new Intent(context, NewsActivity.class);
        i.putExtra("type", type);
        i.putExtra("UNREAD_NEWS_COUNT", unreadCount);
        i.putExtra("index", index);
        context.startActivity(i);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the inherited isLoading flag whenever the screen comes back, as item clicks also
        // do after they are handled.
        isLoading = false;
    }

    @Override
    protected void getIntentData(Intent data) {
        super.getIntentData(data);
        type = data.getIntExtra("type", 0);
        // -1 marks a missing count; since -1 is below 10, pullDownToRefresh then passes -1 to
        // loadCachedNews.
        unreadCount = data.getIntExtra("UNREAD_NEWS_COUNT", -1);
        pageSize = data.getIntExtra("index", 10);
        kind = data.getIntExtra("kind", 3);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_hub_message);
        // InitialDataTask runs 100 ms after creation rather than inside onCreate.
        TaskManager.runUIDelayed(new InitialDataTask(this), 100);
    }

    @Override
    protected void findView() {
        super.findView();
        mTitleBar.setLeftViewType(TitleBar.TitleBarViewType.RIGHT_ONE_NORMAL_TEXT);
        mTitleBar.setRightBtnTxt(AppInfoUtil.getString2(R.string.emptied));
        // If adapter is still null here the button starts disabled until updateRightButtonState
        // runs again after the data changes.
        updateRightButtonState();
        // Swipe gestures on the wrapper are turned off; loading more relies on the list's own
        // pull-up load.
        getXListView().setDirection(SwipeRefreshLayoutDirection.NONE);
        getXListView().getListView().setPullLoadEnable(true);

        // Runs after updateRightButtonState, so this color replaces the enabled/disabled theme
        // color until the next state update.
        mTitleBar.getRightTv().setTextColor(AppConfigManager.getInstance().getTitleBarIconColor());

    }

    @Override
    protected void bindData() {

        request = createRequest();

        if (type != 0) {
            // For a non-zero type, footer child 1 is hidden and auto-load is turned on.
            getRefreshListView().footerView.setChildVisibility(1, View.GONE);
            getRefreshListView().setAutoLoadEnable(true);
        }

        // Keeps the starting unread count.
        unreadSnapshot = unreadCount;

        setTitleBarTitle(AppInfoUtil.getString2(R.string.news));

        adapter = createAdapter();

        setAdapter(adapter);

        // The adapter already received newsList in its constructor; setData hands it the same
        // list.
        adapter.setData(newsList);

        if (AppLogger.isDebugEnabled())
            AppLogger.debug("TrendsNewsActivity", "news size= " + newsList.size());

        // Base binding runs only after the adapter is attached.
        super.bindData();

        getListView().setNoMoreText(AppInfoUtil.getString2(R.string.all_comment));

    }

    /**
     * kind 4 gets ArtCommentAdapter and every other kind gets NewsAdapter; the cast in setListener
     * relies on this pairing.
     */
    private BaseListAdapter<IPushNews> createAdapter() {
        BaseListAdapter<IPushNews> a;
        switch (kind) {
            case 4:
                a = new ArtCommentAdapter(this, newsList);
                break;
            default:
                a = new NewsAdapter(this, newsList);
                break;
        }
        return a;
    }

    /**
     * Enables the clear button with the active theme color only when the adapter exists and has
     * rows; otherwise it is disabled with the inactive color.
     */
    final void updateRightButtonState() {
        if (adapter != null && adapter.getCount() > 0) {
            mTitleBar.getRightTextBnt().setEnabled(true);
            mTitleBar.getRightTv().setTextColor(AppInfoUtil.getThemeColor(true));
        } else {
            mTitleBar.getRightTextBnt().setEnabled(false);
            mTitleBar.getRightTv().setTextColor(AppInfoUtil.getThemeColor(false));
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        if (kind == 4) {
            // For kind 4 the rows get a blank selector and lose their click and long-click
            // handlers; ArtCommentListener on the adapter handles interaction instead.
            getListView().setSelector(new ColorDrawable());
            getListView().setOnItemClickListener(null);
            getListView().setOnItemLongClickListener(null);
            ((ArtCommentAdapter) adapter).setCommentListener(new ArtCommentListener(this));
        }
    }


    /**
     * Reads up to size cached rows; kinds 3 and 4 use different PushNewsTable queries, and any
     * other kind gets an empty list, so a type-0 refresh finishes empty.
     */
    protected ArrayList<PushNews> loadCachedNews(int size) {
        ArrayList<PushNews> pushNewsList;
        switch (kind) {
            case 3:
                pushNewsList = PushNewsTable.queryGroupTwo(size);
                break;
            case 4:
                pushNewsList = PushNewsTable.queryGroupThree(size);
                break;
            default:
                pushNewsList = new ArrayList<>();
                break;
        }
        return pushNewsList;
    }

    @Override
    protected void pullDownToRefresh() {
        super.pullDownToRefresh();
        if (type == 0) {
            // Caps the read at 10: unreadCount 4 reads 4 rows, 25 reads 10.
            pushNewsList = loadCachedNews(unreadCount < 10 ? unreadCount : 10);
            int n = pushNewsList.size();
            if (AppLogger.isDebugEnabled())
                AppLogger.debug("fromuid", "" + pushNewsList.size());

            // With cached entries, the server is asked about them. With none, the list finishes
            // empty and a NewsCountChangedEvent carrying kind and 0 is posted.
            if (pushNewsList.size() > 0) {
                // each key is "fromUid-uid-action-entityId"
                String[] fromUid = new String[n];
                for (int i = 0; i < n; i++) {
                    fromUid[i] = pushNewsList.get(i).fromUid + "-" + this.account.getUid() + "-" + pushNewsList.get(i).action + "-" + pushNewsList.get(i).entityId;
                }
                // Results arrive through request.
                ApiRequests.getUnreadMessages(this, 1, fromUid, pageSize, 0, 0, request);
            } else {
                complete();
                // Stops the footer's load-more state and swaps footer child 0 for child 1.
                getRefreshListView().stopLoadMore();
                getRefreshListView().footerView.setChildVisibility(0, View.GONE);
                getRefreshListView().footerView.setChildVisibility(1, View.VISIBLE);
                NewsCountChangedEvent event = new NewsCountChangedEvent(
                        kind, 0);
                org.greenrobot.eventbus.EventBus.getDefault().post(event);
            }
        } else {
            // For a non-zero type no cached keys are sent; the server is asked directly with the
            // same callback.
            ApiRequests.getUnreadMessages(this, 1, null, pageSize, 20, 0, request);
        }
    }

    @Override
    protected void pullUpToLoadMore() {
        super.pullUpToLoadMore();
        loadMore();
    }

    @Override
    protected void handleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
        super.handleOnItemClickListener(parent, view, position, id);
        // position indexes newsList directly.
        IPushNews news = newsList.get(position);
        // A positive objDelTime means the target is gone, so only the hint_data_deleted dialog is
        // shown.
        if (news.getObjDelTime() <= 0) {
            if (NetworkUtils.isNetworkConnected()) {
                // 12–14 open the trends detail with the comment id of a TrendsCommentNews, or -1
                // for any other news type; 61–63 show a wait dialog and hand NewsActionTask to
                // AppContext.executeTask; other actions do nothing.
                switch (news.getAction()) {
                    case 12:
                    case 13:
                    case 14: {
                        int commentId = -1;
                        if (news instanceof TrendsCommentNews) {
                            commentId = ((TrendsCommentNews) news).cmtId;
                        }

                        TrendsDetailActivity.startWithCommend(this, news.getObjId(), commentId);

                    }
                    break;
                    case 61:
                    case 62:
                    case 63:
                        showProcessingDialog(AppInfoUtil.getString2(R.string.please_wait));
                        AppContext.getInstance().executeTask(new NewsActionTask(this, news));
                        break;
                }
            } else {
                ToastUtil.showTips(noNetWorkTips);
            }
            // isLoading is reset after every click on a non-deleted item, with or without network.
            isLoading = false;
        } else {
            isLoading = false;
            showCommonDialog(AppInfoUtil.getString2(R.string.hint_data_deleted));
        }
    }

    @Override
    protected boolean handleOnItemLongClickListener(AdapterView<?> adapterView, View view, int position, long l) {
        showDeleteDialog(position);
        // Returning true consumes the long press, so no item click follows.
        return true;
    }

    /**
     * Maps kind to a name: 1 circle, 3 photoWall, 4 artComment, and "" for any other value such as
     * 2.
     */
    final String getKindName() {
        String kindName = "";
        switch (kind) {
            case 1:
                kindName = "circle";
                break;
            case 3:
                kindName = "photoWall";
                break;
            case 4:
                kindName = "artComment";
                break;
        }
        return kindName;
    }

    @Override
    protected void handleRightTextButtonClicked() {
        super.handleRightTextButtonClicked();
        // Clearing happens only through ClearAllListener, after the user confirms.
        showCommonDialog(AppInfoUtil.getString2(R.string.hint_clear_all_msg), new ClearAllListener(this));
    }

    private void showDeleteDialog(int position) {
        // The id is saved before the dialog opens; DeleteItemListener receives the position.
        pendingDeleteId = newsList.get(position).getId();
        showMiddleDialog(new String[]{AppInfoUtil.getString2(R.string.delete)}, new DeleteItemListener(this, position));
    }

    /**
     * When action is 0, data must be the Integer id; a null or non-Integer value throws, is caught
     * and logged, and succeed() still runs in every case.
     */
    public void onOperationResult(Object data, int action) {
        try {
            // action 0 removes a single item; anything else clears the list
            if (action == 0) {
                removeNewsById((int) data);
            } else {
                newsList.clear();
                adapter.notifyDataSetChanged();
                updateRightButtonState();
            }
        } catch (Exception e) {
            if (AppLogger.isLogEnabled()) AppLogger.debugWithStack("TrendsNewsActivity", e);
        }
        succeed();
    }

    /**
     * Removes only the first row whose getId matches; with no match the list is unchanged, but the
     * adapter and the button are still refreshed.
     */
    private void removeNewsById(int entityId) {
        for (int i = 0; i < newsList.size(); i++) {
            if (newsList.get(i).getId() == entityId) {
                newsList.remove(i);
                break;
            }
        }
        adapter.notifyDataSetChanged();
        updateRightButtonState();
    }

    private void loadMore() {
        AppContext.getInstance().executeTask(loadMoreTask);
    }

    void showPhotoWall(PhotoWall pw) {
        openPhotoWallDetail(pw);
    }

    final void showNetError() {
        hideProcessingDialog();
        ToastUtil.show(this, AppInfoUtil.getString2(R.string.net_error_tips));
    }

    private void openPhotoWallDetail(PhotoWall pw) {
        hideProcessingDialog();
        PhotoWallDetailActivity.startWithWall(this, pw);
    }

    /**
     * kind 3 gets PhotoWallRequest, every other kind NewsRequest.
     */
    protected com.lzy.okgo.callback.AbsCallback createRequest() {
        boolean isPw = kind == 3;
        return isPw ? new PhotoWallRequest(this) : new NewsRequest(this);
    }

    void showNewsMenu(final IPushNews news, final View anchor, final int offsetX, final int offsetY) {
        // Version 1 (report and delete) when the item has comment text, otherwise version 0
        // (delete only); a cached menu is reused only if its version matches.
        boolean hasComment = !TextUtils.isEmpty(news.getComment());
        int version = hasComment ? 1 : 0;
        if (popupMenu == null || !popupMenu.isMenuVersion(version)) {
            List<PopMenuItem> items = new ArrayList();
            if (hasComment) {
                items.add(new PopMenuItem(1,
                        AppInfoUtil.getString2(R.string.report),
                        null, 0));
            }
            items.add(new PopMenuItem(2,
                    AppInfoUtil.getString2(R.string.delete),
                    null, 0));
            popupMenu = new PopMenuWindow(getContext(), 1);
            popupMenu.setMenuVersion(version);
            popupMenu.setItems(items);
        }
        // The listener is replaced on every call, so menu actions target this news item even when
        // the menu is reused.
        popupMenu.setOnMenuItemClickListener(new NewsMenuListener(this, news));
        // Shown at a -10 dp horizontal offset from anchor.
        popupMenu.show(anchor, ScreenUtil.dipToPx(-10.0F), 0);
    }

    @Override
    protected void handleOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 20 and non-null data sends a reply; missing id, rid or
        // uid extras become 0.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 20:
                    if (data != null) {
                        String content = data.getStringExtra("content");
                        int id = data.getIntExtra("id", 0);
                        int rid = data.getIntExtra("rid", 0);
                        int uid = data.getIntExtra("uid", 0);
                        sendReply(content, rid, uid, id);
                    }
                    break;
            }
        }
    }

    /**
     * Parameters arrive as content, rid, uid, id but go to postPwComment as rid, uid, id, content,
     * followed by "Android" plus the current seconds, e.g. "Android1500" at 1500 s.
     */
    private void sendReply(String content, int rid, int uid, int id) {
        ApiRequests.postPwComment(this, kindTwo, rid, uid, id, content,
                "Android" + TimeUtils.getCurrentSeconds(),
                new ReplyCallback(this));
    }

    void toggleFavorite(IPushNews news) {
        // Does nothing when checkUserPan() returns true or a favor request is already pending.
        if (checkUserPan() || actionPending) return;
        actionPending = true;
        // isFavored picks removal or addition; both send the comment id and kindTwo.
        if (news.isFavored()) {
            ApiRequests.removePwFc(this, news.getCommentId(),
                    kindTwo, new RemoveFavorCallback(this, news));
        } else {
            ApiRequests.postPwFc(this, news.getCommentId(),
                    kindTwo, new AddFavorCallback(this, news));
        }
    }
}
