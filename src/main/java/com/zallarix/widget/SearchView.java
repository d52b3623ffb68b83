/*
 * Adds a hidden spinner, a hidden no-results line and a pull-to-refresh result list to the views
 * the base class builds. The adapter, click listener and refresh mode go straight to the list. The
 * show and hide methods only toggle the two state views.
 */
package com.zallarix.widget;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jiajiu.yxdm.R;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.widget.xlistview.XListView;

/**
 * A whole search screen: the search bar over a result list, with a loading spinner and a "no
 * results" line.
 */
public class SearchView extends BaseSearchView {

    private final XListView resultList;
    private final ProgressBar loadingView;
    private final TextView emptyView;

    public SearchView(Context context) {
        super(context);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        emptyView = new TextView(context);
        emptyView.setText(R.string.search_no_result);
        emptyView.setVisibility(GONE);
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        resultList = new XListView(context);
        // Zero height with weight 1 gives the list the height left over after the other children.
        addView(resultList, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void setMode(PullToRefreshBase.Mode mode) {
        resultList.setMode(mode);
    }

    public void setAdapter(ListAdapter adapter) {
        resultList.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        resultList.setOnItemClickListener(listener);
    }

    public void showLoading() {
        // Showing the spinner also hides the no-results line, so a new load clears an earlier
        // empty result.
        emptyView.setVisibility(GONE);
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    /**
     * The spinner is left as it is, so hideLoading must be called separately to remove it.
     */
    public void showEmptyView() {
        emptyView.setVisibility(VISIBLE);
    }
}
