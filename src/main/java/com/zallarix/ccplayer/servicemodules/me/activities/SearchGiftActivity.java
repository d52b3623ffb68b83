/*
 * Searches gifts by name in a title-bar screen with a search box and a pull-to-refresh list.
 * Keystrokes go to onKeywordChanged, which restarts a delayed task. The listeners set in
 * setListener wire the search box, the delayed task and the list's refresh to this activity.
 * search asks for the first page, and loadMore asks for the page after the last gift shown. Each
 * answer comes back through SearchGiftCallback with its request type; onLoadComplete replaces or
 * extends the rows and shows the empty view when none are left. keyword is the state every request
 * reads.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.me.adapters.GiftAdapter;
import com.zallarix.ccplayer.servicemodules.me.models.GameGift;
import com.zallarix.ccplayer.socket.core.KeyedTimeoutTask;
import com.zallarix.widget.BaseSearchView;
import com.zallarix.widget.xlistview.XListView;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包搜索: finds gifts by name. Typing searches after a short pause; the search button searches
 * at once. Results page by the id of the last gift shown.
 */
public class SearchGiftActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {

    /** Pause after the last keystroke before the search runs, in ms. */
    static final int SEARCH_DELAY = 800;

    BaseSearchView searchView;
    XListView listView;
    GiftAdapter adapter;
    /**
     * Trimmed and never null once onKeywordChanged has set it; search does nothing while it is
     * empty.
     */
    String keyword = "";
    /** When the keyword last changed. */
    long lastClickTime;
    /**
     * One delayed task serves the whole screen. onKeywordChanged, resetSearch, SearchTask and
     * onDestroy stop it, and only a non-empty keyword starts it.
     */
    final KeyedTimeoutTask delayTask = KeyedTimeoutTask.create("searchGift", null, SEARCH_DELAY);
    final SearchTask searchTask = new SearchTask();
    final LoadingDialog loadingDialog = new LoadingDialog();

    public static void launch(Context context) {
        context.startActivity(new Intent(context, SearchGiftActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_gift);
    }

    @Override
    protected void findView() {
        super.findView();
        searchView = (BaseSearchView) findViewById(R.id.searchView);
        listView = (XListView) findViewById(R.id.refreshListView);
    }

    @Override
    protected void bindData() {
        super.bindData();
        setTitleBarTitle("搜索礼包");
        searchView.setEditTextHint("输入礼包名称");
        adapter = new GiftAdapter(this, new ArrayList<GameGift>());
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        searchView.setOnKeywordListener(new SearchGiftQueryListener(this));
        searchView.setOnSearchClickListener(new SearchGiftClickListener(this));
        delayTask.setListener(new SearchGiftTimeoutListener(this));
        listView.setOnRefreshListener(new SearchGiftRefreshListener(this));
        listView.setOnItemClickListener(this);
    }

    /**
     * Each change stops the waiting task and, for a non-empty keyword, starts the wait again. The
     * task can therefore time out only after a pause of SEARCH_DELAY following the last keystroke.
     * Clearing the box to empty just stops it and leaves the rows shown.
     */
    void onKeywordChanged(String text) {
        keyword = text == null ? "" : text.trim();
        lastClickTime = System.currentTimeMillis();
        delayTask.stop();
        if (!keyword.isEmpty()) {
            delayTask.start();
        }
    }

    void resetSearch() {
        // Puts the screen back as before any search: no rows and no empty-view message.
        keyword = "";
        delayTask.stop();
        adapter.setGifts(new ArrayList<GameGift>());
        listView.hideEmptyView();
        listView.stopRefresh();
    }

    /** Searches from the first page. */
    void search() {
        // With no keyword no answer will come to close the dialog and the refresh spinner, so they
        // are closed here.
        if (TextUtils.isEmpty(keyword)) {
            loadingDialog.dismiss();
            listView.stopRefresh();
            return;
        }
        // Asks for the first page with request type refresh, gift type 0 and lastId 0, so
        // onLoadComplete replaces the rows.
        ApiRequests.getGameGiftList(this, BaseXListViewActivity.REQUEST_TYPE_REFRESH, keyword, 0,
                BaseXListViewActivity.PAGE_SIZE, 0, new SearchGiftCallback(this, BaseXListViewActivity.REQUEST_TYPE_REFRESH));
    }

    void loadMore() {
        List<GameGift> gifts = adapter.getData();
        // Pages by the id of the last gift shown, e.g. 57 when the last row's gift has id 57, or 0
        // for an empty list. The keyword is not checked here.
        int lastId = gifts.isEmpty() ? 0 : gifts.get(gifts.size() - 1).getId();
        ApiRequests.getGameGiftList(this, BaseXListViewActivity.REQUEST_TYPE_LOAD_MORE, keyword, 0,
                BaseXListViewActivity.PAGE_SIZE, lastId, new SearchGiftCallback(this, BaseXListViewActivity.REQUEST_TYPE_LOAD_MORE));
    }

    void onLoadComplete(int page, List<GameGift> gifts) {
        // The dialog and spinner close on every answer. The empty view depends on the row count
        // after the page is applied, so a load-more that brings nothing keeps the rows shown.
        loadingDialog.dismiss();
        listView.stopRefresh();
        if (BaseXListViewActivity.isTypeRefresh(page)) {
            adapter.setGifts(gifts);
        } else {
            adapter.appendGifts(gifts);
        }
        if (adapter.getCount() == 0) {
            showEmpty();
        } else {
            listView.hideEmptyView();
        }
    }

    void showEmpty() {
        loadingDialog.dismiss();
        listView.stopRefresh();
        // With rows shown, this only closes the dialog and the spinner.
        if (adapter.getCount() == 0) {
            listView.showEmptyView(R.drawable.default_empty_view, "没有找到相关礼包", null, null);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count header rows too, so the headers are subtracted first. A null gift opens
        // nothing.
        GameGift gift = adapter.getGift(position - listView.getHeaderViewsCount());
        if (gift != null) {
            GameGiftDetailsActivity.launch(this, gift.getId());
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping first means no search is left waiting once the screen is gone.
        delayTask.stop();
        super.onDestroy();
    }

    /** Runs the search now, dropping a search still waiting for the typing pause. */
    class SearchTask {
        void execute() {
            // Stopping the delayed task first keeps the same keyword from being searched twice:
            // once now and once when the pause ends.
            delayTask.stop();
            search();
        }
    }

    /** The processing dialog shown while a search runs. */
    class LoadingDialog {
        void show(boolean transparent, String text) {
            // transparent and text reach showProcessingDialog in the reverse order.
            showProcessingDialog(text, transparent);
        }

        void dismiss() {
            hideProcessingDialog();
        }
    }
}
