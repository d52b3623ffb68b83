/*
 * Fills the red-envelope record list from one page of server results and updates the
 * pull-to-refresh list. The loadType given at construction decides whether the page replaces the
 * records in mRecordList or is added after them. After the merge, it notifies mRecordAdapter, sets
 * the pull mode from whether this page had records, and shows or hides the empty view by the
 * adapter count. A failure only stops the refresh spinner and shows the reply's description.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RedEnvelopesRecordList;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

class RedRecordCallback extends JsonCallback<LzyResponse<RedEnvelopesRecordList>> {
    final WebSubjectArticleActivity activity;
    /**
     * The reply uses this, through BaseXListViewActivity.isTypeRefresh, to decide whether to clear
     * the list before adding the page.
     */
    final int loadType;

    RedRecordCallback(WebSubjectArticleActivity activity, int loadType) {
        this.activity = activity;
        this.loadType = loadType;
    }

    @Override
    public void onFailure(LzyResponse<RedEnvelopesRecordList> response, Call call, Response response2) {
        // Without an inner list view, the spinner is left as it is, but the toast still shows.
        if (this.activity.mXListView.getListView() != null) {
            this.activity.mXListView.setRefreshing(false);
        }
        ToastUtil.showWithContext(this.activity, ApiRequests.getResponseDesc((SimpleResponse) response));
    }

    @Override
    public void onSuccess(LzyResponse<RedEnvelopesRecordList> response, Call call, Response response2) {
        // Without an inner list view, the whole page is dropped and nothing on screen changes.
        if (this.activity.mXListView.getListView() != null) {
            this.activity.mXListView.setRefreshing(false);
            this.activity.mXListView.getListView().stopLoadMore();
            this.activity.mXListView.getListView().stopRefresh();
            RedEnvelopesRecordList redEnvelopesRecordList = response.getData();
            // A refresh empties the held records first, so only the returned page remains;
            // otherwise new records go after the old ones.
            if (BaseXListViewActivity.isTypeRefresh(this.loadType)) {
                this.activity.mRecordList.getRecords().clear();
            }
            // An empty or null page turns pulling off entirely, so loading stops once the server
            // has nothing more. For example, a page of 10 records leaves PULL_FROM_END, and a page
            // of 0 gives DISABLED.
            if (redEnvelopesRecordList.getRecords() == null || redEnvelopesRecordList.getRecords().isEmpty()) {
                this.activity.mXListView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                this.activity.mXListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
            // A null record list is skipped here, so the adapter keeps what it already holds.
            if (redEnvelopesRecordList.getRecords() != null) {
                this.activity.mRecordList.getRecords().addAll(redEnvelopesRecordList.getRecords());
            }
            this.activity.mRecordAdapter.notifyDataSetChanged();
            // The empty view is decided from the adapter count after this page is merged, so it
            // reflects the records now listed.
            if (this.activity.mRecordAdapter == null || this.activity.mRecordAdapter.getCount() == 0) {
                this.activity.mXListView.showEmptyView(R.drawable.default_empty_view, EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.no_content_empty_tips), "(一。一;;)", true), null, null);
            } else {
                this.activity.mXListView.hideEmptyView();
            }
        }
    }
}
