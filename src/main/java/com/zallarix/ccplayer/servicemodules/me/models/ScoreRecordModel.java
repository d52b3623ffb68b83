/*
 * Loads and pages the points transaction records through ApiRequests and keeps them in one
 * TransactionRecordModelList that is handed back to the listener. A refresh starts from id 0 and
 * replaces the held data. Loading more passes the last held record's id and appends the new page.
 * Which sections the server returns is chosen by a bit mask. Cached responses are applied only on
 * the initial load.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.util.ListUtil;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;
import com.lzy.okcallback.JsonCallback;

import java.util.ArrayList;

import okhttp3.Response;
import okhttp3.Call;

public class ScoreRecordModel implements DataCallbacks {

    /**
     * Section bits: 1 base/points, 2 sign day, 4 sign array, 8 records; 15 requests all four. BASE
     * and POINTS share bit 1.
     */
    public static final int ALL = 15;
    private static final int BASE = 1;
    private static final int RECORDS = 8;
    private static final int SIGN_DAY = 2;
    private static final int SIGN_ARRAY = 4;
    private static final int POINTS = 1;
    /**
     * Sent to the server as the record type; the value 1 also narrows what a refresh asks for.
     */
    private int mType;

    /**
     * The single instance given to every callback, so listeners holding it see later refreshes and
     * appends.
     */
    TransactionRecordModelList mData = new TransactionRecordModelList();


    public ScoreRecordModel(int type) {
        mType = type;
    }

    /**
     * Returns 0 when no record is held yet.
     */
    private int getLastId() {
        TransactionRecord transactionRecord = ListUtil.getLastItem(mData.getData());
        return transactionRecord == null ? 0 : transactionRecord.id;
    }

    public void getRecord(Object tag, int loadType, final Listener<TransactionRecordModelList> callBack) {
        // 刷新时类型1只取基础信息和记录，其余全取；加载更多只取记录
        int type = BaseXListViewActivity.isTypeRefresh(loadType) ? (mType == 1 ? BASE | RECORDS : ALL) : RECORDS;

        // The mask follows the load type and mType. A refresh with mType 1 sends 1|8 = 9. A
        // refresh with any other mType sends 15. Loading more always sends 8. Refreshes pass start
        // id 0, loading more passes the last held id, and the page size is 20.
        ApiRequests.getTransactionRecords(tag, type, loadType, BaseXListViewActivity.isTypeRefresh(loadType) ? 0 : getLastId(),
                20, mType, new JsonCallback<LzyResponse<TransactionRecordModelList>>() {
            @Override
            public void onFailure(LzyResponse<TransactionRecordModelList> lzyResponse,
                                  okhttp3.Call call, Response response) {
                // Failure only reports the description and code; the held data is left as it was.
                callBack.onGetDataFail(ApiRequests.getResponseDesc((SimpleResponse) lzyResponse),
                        ApiRequests.getResponseCode(lzyResponse));
            }

            @Override
            public void onCacheSuccess(LzyResponse<TransactionRecordModelList> lzyResponse,
                                       okhttp3.Call call) {
                // Cached data is applied only for the initial load; for other load types the cache
                // callback is ignored.
                if (BaseXListViewActivity.isTypeInit(loadType)) {
                    mData.init(lzyResponse.getData());
                    callBack.onGetCacheSuccess(mData);
                }
            }

            @Override
            public void onSuccess(LzyResponse<TransactionRecordModelList> lzyResponse,
                                  okhttp3.Call call, Response response) {
                // An empty body reports success with the unchanged data and no more pages.
                if (lzyResponse.getData() == null) {
                    callBack.onGetDataSuccess(mData, false);
                } else {
                    ArrayList<TransactionRecord> data = (ArrayList<TransactionRecord>) lzyResponse.getData().getData();
                    if (BaseXListViewActivity.isTypeRefresh(loadType)) {
                        mData.init(lzyResponse.getData());
                    } else {
                        mData.getData().addAll(data);
                    }
                    // More pages are reported whenever the returned page had any records, so a
                    // short page still reports true and only an empty one reports false.
                    callBack.onGetDataSuccess(mData, !data.isEmpty());
                }
            }
        });
    }

    /**
     * Returns the held list, or a new empty list when none is held.
     */
    public ArrayList<TransactionRecord> getInitData() {
        return mData != null && mData.getData() != null ? (ArrayList<TransactionRecord>) mData.getData() : new ArrayList<TransactionRecord>();
    }
}
