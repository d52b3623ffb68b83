/*
 * Handles the trade-list request of MyChangeActivity for one tab. The library hooks forward to
 * handle methods. After conversion, the parsed UserTrade runs handleData. Cached data is shown
 * only for the initial load, while fresh data always goes to onTradesLoaded with the tab index. A
 * failure reports the server description to showWithdrawError.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.UserTrade;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

class MyChangeCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<UserTrade>> {

    final MyChangeActivity activity;
    /**
     * Passed to onTradesLoaded on a network reply, and tested with isTypeInit before cached data
     * is used.
     */
    final int tabIndex;

    MyChangeCallback(MyChangeActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onFailure(LzyResponse<UserTrade> response, Call call, Response  realResponse) {
        handleFailure(response, call, realResponse);
    }

    @Override
    public void onCacheSuccess(LzyResponse<UserTrade> response, Call call) {
        handleCacheSuccess(response, call);
    }

    @Override
    public void onSuccess(LzyResponse<UserTrade> response, Call call,Response  realResponse) {
        handleSuccess(response, call, realResponse);
    }

    @Override
    public void convertSuccessAfter(LzyResponse<UserTrade> userTradeLzyResponse, Call call,Response realResponse, boolean isCache) {
        handleConvertSuccess(userTradeLzyResponse, call, realResponse, isCache);
    }

    public void handleFailure(LzyResponse<UserTrade> response, Call call, Response realResponse) {
        // A null response, such as a failure with no parsed body, yields an empty description
        // rather than a null pointer.
        String desc = response != null ? response.getDesc() : "";
        activity.showWithdrawError(desc);
    }

    public void handleCacheSuccess(LzyResponse<UserTrade> response, Call call) {
        if (BaseXListViewActivity.isTypeInit(tabIndex)) {
            // Cached data is always reported as index 0, whatever tabIndex holds.
            activity.onTradesLoaded(0, response.getData());
        }

    }

    public void handleSuccess(LzyResponse<UserTrade> response, Call call, Response realResponse) {
        activity.onTradesLoaded(tabIndex, response.getData());
    }

    public void handleConvertSuccess(LzyResponse<UserTrade> response, Call call, Response realResponse, boolean isCache) {

        // The base conversion step runs first, then the parsed data is post-processed by
        // handleData.
        super.convertSuccessAfter(response, call, realResponse, isCache);

        response.getData().handleData();
    }
}
