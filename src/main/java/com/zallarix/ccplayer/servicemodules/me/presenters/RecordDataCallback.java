/*
 * Relays score record results to the presenter's view. Cached data goes to onRecordsLoaded, fresh
 * data goes with its hasMore flag to onRecordsRefreshed, and failures go to onLoadFailed.
 */
package com.zallarix.ccplayer.servicemodules.me.presenters;

import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.servicemodules.me.models.TransactionRecordModelList;

class RecordDataCallback implements DataCallbacks.Listener {

    final ScoreRecordPresenter presenter;
    RecordDataCallback(ScoreRecordPresenter presenter){
        this.presenter = presenter;
    }
    @Override
    public void onGetCacheSuccess(Object data) {
        // The model must deliver a TransactionRecordModelList; any other type throws
        // ClassCastException here.
        notifyRecords((TransactionRecordModelList) data);
    }

    @Override
    public void onGetDataSuccess(Object data, boolean hasMore) {
        notifyRecordsAppend((TransactionRecordModelList) data, hasMore);
    }

    @Override
    public void onGetDataFail(String tips, int total) {
        presenter.view.onLoadFailed(tips,total);
    }

    public void notifyRecords(TransactionRecordModelList data){
        presenter.view.onRecordsLoaded(data);
    }
    public void notifyRecordsAppend(TransactionRecordModelList data, boolean hasMore){
        presenter.view.onRecordsRefreshed(data, hasMore);
    }
}
