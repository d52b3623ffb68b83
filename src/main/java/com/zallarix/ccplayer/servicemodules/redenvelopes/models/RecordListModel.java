/*
 * Contract for paging red-envelope records: loadRecords fetches a page asynchronously and reports
 * through the listener, while getRecords exposes the accumulated list.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

import com.zallarix.ccplayer.base.DataCallbacks;

import java.util.ArrayList;

public interface RecordListModel {

    void loadRecords(Object tag, int type, int resultSize,
                     DataCallbacks.Listener<RedEnvelopesRecordList> listener);

    ArrayList<RedEnvelopesRecordList.RedEnvelopesRecord> getRecords();
}
