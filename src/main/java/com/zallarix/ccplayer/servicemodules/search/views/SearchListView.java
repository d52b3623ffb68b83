package com.zallarix.ccplayer.servicemodules.search.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zallarix.widget.xlistview.XListView;
import com.jiajiu.yxdm.R;

/** The result list of a search page: an XListView that pages and shows an empty hint. */
public class SearchListView extends XListView {

    public SearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Paging is switched on the inner list from getListView, not on this wrapper.
     */
    public void setPullLoadEnable(boolean enable) {
        getListView().setPullLoadEnable(enable);
    }

    public void stopLoadMore() {
        getListView().stopLoadMore();
    }

    /**
     * The empty hint is always the app's common no-data text.
     */
    public void showEmpty() {
        showEmptyView(0, getContext().getString(R.string.custom_no_data_empty_tips), null, null);
    }

    public void hideEmpty() {
        hideEmptyView();
    }
}
