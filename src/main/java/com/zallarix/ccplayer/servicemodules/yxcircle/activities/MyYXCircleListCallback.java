/*
 * Delivers the circle membership list request for MyYXCircleListActivity. Each JsonCallback hook
 * forwards to a handle method. Both success paths extract getCreateYouXinCircleMemberList from the
 * response data and pass it, with the tab index, to onCirclesLoaded. Failure calls fail and uses
 * nothing from the response.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.servicemodules.yxcircle.models.CreateYouXinCircleMemberListData;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

class MyYXCircleListCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<CreateYouXinCircleMemberListData>> {


    final MyYXCircleListActivity activity;
    /**
     * Forwarded unchanged with the list, and checked with isTypeInit before a cached list is used.
     */
    final int tabIndex;

    MyYXCircleListCallback(MyYXCircleListActivity activity, int tabIndex) {
        this.activity = activity;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onFailure(LzyResponse<CreateYouXinCircleMemberListData> response, Call call,
                          Response realResponse) {
        handleFailure(response, call, realResponse);
    }

    @Override
    public void onCacheSuccess(LzyResponse<CreateYouXinCircleMemberListData> response, Call call) {
        handleCacheSuccess(response, call);
    }

    @Override
    public void onSuccess(LzyResponse<CreateYouXinCircleMemberListData> response, Call call,
                          Response realResponse) {
        handleSuccess(response, call, realResponse);
    }

    public void handleFailure(LzyResponse<CreateYouXinCircleMemberListData> response, Call call,
                       Response realResponse) {
        activity.fail();
    }

    public void handleCacheSuccess(LzyResponse<CreateYouXinCircleMemberListData> response, Call call) {
        // A cached list is shown only when isTypeInit accepts tabIndex; otherwise it is dropped
        // and the network reply alone fills the list.
        if (BaseXListViewActivity.isTypeInit(tabIndex)) {
            activity.onCirclesLoaded(tabIndex, response.getData().getCreateYouXinCircleMemberList());
        }
    }

    public void handleSuccess(LzyResponse<CreateYouXinCircleMemberListData> response, Call call,
                       Response realResponse) {
        // Network replies are always delivered, so after a cached list the fresh one is passed to
        // onCirclesLoaded as well.
        activity.onCirclesLoaded(tabIndex, response.getData().getCreateYouXinCircleMemberList());
    }
}
