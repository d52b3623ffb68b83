package com.zallarix.ccplayer.servicemodules.search.views;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.search.base.SearchAdapterBase;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.zallarix.ccplayer.servicemodules.yxcircle.adapters.CircleMemberAdapter;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A search page with a search box over a result list. The subclass makes the adapter that
 * loads results (createAdapter), binds the list (setupAdapter) and shows each page it gets
 * (onSuccess). The intent may bring a first key ("searchKey") and a game ("gId").
 */
public abstract class BaseSearchActivity extends BaseActivity implements SearchResultView<Object>,
        AdapterView.OnItemClickListener {

    protected SearchListView listView;
    protected EditText searchEdit;
    protected List<ISearchItemModel> dataList = new ArrayList<>();
    protected CircleMemberAdapter memberAdapter;
    /** Loads the results. */
    protected SearchAdapterBase searchAdapter;
    /** The same adapter, as the list's paging asks it. */
    public SearchAdapterBase presenter;
    public String keyword = "";
    protected int gId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        String key = intent.getStringExtra("searchKey");
        // A missing key becomes "", so keyword is never null for the isEmpty checks.
        keyword = key == null ? "" : key;
        // 0 when the intent brings no game, which the adapter reads as all games.
        gId = intent.getIntExtra("gId", 0);
    }

    @Override
    protected void findView() {
        super.findView();
        listView = (SearchListView) findViewById(R.id.refreshListView);
        searchEdit = (EditText) findViewById(R.id.search_et);
        searchEdit.setHint(getHintText());
        searchEdit.setText(keyword);
    }

    @Override
    protected void bindData() {
        super.bindData();
        // Must come first: presenter copies searchAdapter, and search uses it.
        createAdapter();
        presenter = searchAdapter;
        // The list has its adapter before any search, so the first page has somewhere to show.
        setupAdapter();
        if (!keyword.isEmpty()) {
            search(keyword);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        listView.setOnItemClickListener(this);
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The key is trimmed; an empty one starts nothing but still consumes the
                    // search action.
                    String key = v.getText().toString().trim();
                    if (!key.isEmpty()) {
                        search(key);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /** Starts a search for the key from its first page. */
    public void search(String key) {
        keyword = key;
        // Load-more is switched on before refreshAdapter, so a subclass may switch it off there;
        // SearchActivity does.
        listView.setPullLoadEnable(true);
        listView.setRefreshing(true);
        refreshAdapter(searchAdapter, key, gId);
        // refreshAdapter runs first, so the adapter is ready before page 0 is asked for.
        searchAdapter.refreshData(key, gId);
    }

    public void hideLoading() {
        // Stops both, since either a refresh or a load-more may be running.
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    public void showLoadError() {
        hideLoading();
        ToastUtil.show(this, AppInfoUtil.getString2(R.string.net_error_tips));
    }

    public void showEmptyState() {
        listView.showEmpty();
    }

    protected abstract String getHintText();

    /** Makes searchAdapter. */
    protected abstract void createAdapter();

    /** Gives the list its adapter over dataList. */
    protected abstract void setupAdapter();

    /** Readies the adapter for a new search of the key. */
    protected abstract void refreshAdapter(SearchAdapterBase adapterBase, String key, int gId);
}
