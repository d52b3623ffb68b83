/*
 * Pages red-envelope records from the API, keeping every loaded page in one RedEnvelopesRecordList
 * that RecordListResponseHandler fills in when the response arrives.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.DataCallbacks;

import java.util.ArrayList;

public class RecordListModelImpl implements RecordListModel {

    /**
     * Package-visible so RecordListResponseHandler can clear and append to it directly.
     */
    RedEnvelopesRecordList records;

    public RecordListModelImpl() {
        records = new RedEnvelopesRecordList();
    }

    @Override
    public void loadRecords(Object tag, int type, int resultSize, DataCallbacks.Listener<RedEnvelopesRecordList> listener) {
        // Cursor sent with the request: "0" for a refresh, otherwise the orderKey of the last
        // loaded record. A non-refresh load therefore needs at least one record already present.
        String key;
        if (BaseXListViewActivity.isTypeRefresh(type)) {
            key = "0";
        } else {
            key = records.getRecords().get(records.getRecords().size() - 1).getOrderKey();
        }
        ApiRequests.getRedEnvelopesByTid(tag, type, resultSize, key,
                new RecordListResponseHandler(this, type, listener));
    }

    @Override
    public ArrayList<RedEnvelopesRecordList.RedEnvelopesRecord> getRecords() {
        return records.getRecords();
    }



}
