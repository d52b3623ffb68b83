/*
 * Receives a page of the user's collections and feeds it to the activity. The position value given
 * at construction is checked with BaseXListViewActivity.isTypeRefresh to decide whether the data
 * replaces the current list or is appended after it. Failures show an error text on the activity.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.me.models.MyCollection;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

class MyCollectionListCallback extends com.lzy.okcallback.JsonCallback {

    final MyCollectionActivity activity;

    final int position;

    MyCollectionListCallback(MyCollectionActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onFailure(Object o, okhttp3.Call call, Response response2) {
        handleFailure((LzyResponse) o, call, response2);
    }

    @Override
    public void onSuccess(Object o, okhttp3.Call call, Response response2) {
        handleSuccess((LzyResponse) o, call, response2);
    }

    public void handleFailure(LzyResponse<ArrayList<MyCollection>> response, okhttp3.Call call, Response response2) {
        // Starts from the generic network-error string. It is replaced by the raw HTTP body when a
        // response exists, and if reading the body throws, the default message stays.
        String errMsg = AppInfoUtil.getString2(R.string.net_error_tips);

        if (response2 != null) {
            try {
                errMsg = response2.body().string();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        activity.showError(errMsg);
    }

    public void handleSuccess(LzyResponse<ArrayList<MyCollection>> response, okhttp3.Call call, Response response2) {
        // Any type that is not a refresh, for example a load-more page, appends to the list; a
        // refresh replaces it.
        if (!BaseXListViewActivity.isTypeRefresh(position)) {
            activity.appendCollections(response.getData());
        } else {
            activity.replaceCollections(response.getData());
        }
    }
}
