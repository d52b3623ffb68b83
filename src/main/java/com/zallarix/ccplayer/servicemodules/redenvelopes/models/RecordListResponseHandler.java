/*
 * Applies paged record responses to RecordListModelImpl's shared list and forwards the results to
 * the listener. Network data replaces the list for a refresh page type and appends to it
 * otherwise. Cached data is applied only for the initial page type, and then it replaces the list.
 * Failures pass the response description and code straight through.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.DataCallbacks;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

class RecordListResponseHandler extends JsonCallback<LzyResponse<RedEnvelopesRecordList>> {

    final RecordListModelImpl owner;
    /**
     * Raw listener type, so onGetDataSuccess receives the owner's list without a generic check.
     */
    final DataCallbacks.Listener callback;
    final int pageType;

    RecordListResponseHandler(RecordListModelImpl owner, int pageType, DataCallbacks.Listener callback) {
        this.owner = owner;
        this.pageType = pageType;
        this.callback = callback;
    }

    @Override
    public void onCacheSuccess(LzyResponse<RedEnvelopesRecordList> data, Call call) {
        handleCacheResponse(data, call);
    }
    @Override
    public void onFailure(LzyResponse<RedEnvelopesRecordList> data, Call call, Response response) {
        handleFailure(data, call, response);
    }
    @Override
    public void onSuccess(LzyResponse<RedEnvelopesRecordList> data, Call call, Response response) {
        handleDataResponse(data, call, response);
    }

    /**
     * Info is overwritten only on a refresh and only with non-empty text, so an empty desc keeps
     * the previous message. hasNext is true when this page returned any records, so a page of zero
     * records, e.g. 20 records then 0, ends the paging.
     */
    public void handleDataResponse(LzyResponse<RedEnvelopesRecordList> data, Call call, Response response) {
        RedEnvelopesRecordList redEnvelopesRecordList = data.getData();
        if (BaseXListViewActivity.isTypeRefresh(pageType)) {
            owner.records.getRecords().clear();
            if (!TextUtils.isEmpty(redEnvelopesRecordList.getInfo())) {
                owner.records.setInfo(redEnvelopesRecordList.getInfo());
            }
        }
        // On a refresh the list was just cleared, so this leaves only the new page. On a load-more
        // it extends after the last record, whose orderKey was the cursor.
        owner.records.getRecords().addAll(redEnvelopesRecordList.getRecords());
        callback.onGetDataSuccess(owner.records, !redEnvelopesRecordList.getRecords().isEmpty());
    }

    public void handleCacheResponse(LzyResponse<RedEnvelopesRecordList> data, Call call) {
        RedEnvelopesRecordList redEnvelopesRecordList = data.getData();
        // Cache applies only to the initial page type, so cached data never overwrites a refresh
        // or appended pages. Unlike network data, the info is copied here even when empty.
        if (BaseXListViewActivity.isTypeInit(pageType)) {
            owner.records.getRecords().clear();
            owner.records.setInfo(redEnvelopesRecordList.getInfo());
            owner.records.getRecords().addAll(redEnvelopesRecordList.getRecords());
            callback.onGetCacheSuccess(owner.records);
        }
    }

    public void handleFailure(LzyResponse<RedEnvelopesRecordList> data, Call call, Response response) {
        // The cast assumes the response object is also a SimpleResponse.
        callback.onGetDataFail(ApiRequests.getResponseDesc((SimpleResponse) data), ApiRequests.getResponseCode(data));
    }

}
