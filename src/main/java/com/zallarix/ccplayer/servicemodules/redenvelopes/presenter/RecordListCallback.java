/*
 * Routes record-list loading events from the model to the presenter's ToastHost. Cached and fresh
 * data both show the list's info message, fresh data also passes the hasNext flag, and failures
 * show the error description.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.presenter;

import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.RedEnvelopesRecordList;

class RecordListCallback implements DataCallbacks.Listener<RedEnvelopesRecordList> {

    final RecordListPresenter presenter;

    RecordListCallback(RecordListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetCacheSuccess(RedEnvelopesRecordList data) {
        handleCacheLoaded(data);
    }

    @Override
    public void onGetDataSuccess(RedEnvelopesRecordList data, boolean hasNext) {
        handleDataLoaded(data, hasNext);
    }

    public void handleCacheLoaded(RedEnvelopesRecordList redEnvelopesRecordList) {
        // Only the info message is shown here; the records themselves are read back through the
        // presenter's getRecords.
        presenter.view.showToast(redEnvelopesRecordList.getInfo());
    }

    public void handleDataLoaded(RedEnvelopesRecordList redEnvelopesRecordList, boolean hasNext) {
        // hasNext is false once a page comes back empty.
        presenter.view.showToastWithFlag(redEnvelopesRecordList.getInfo(), hasNext);
    }

    @Override
    public void onGetDataFail(String desc, int code) {
        presenter.view.showError(desc);
    }
}
