/*
 * Loads the signed-in account's community list by uid, sending the order key of the list currently
 * held. Each cached or network payload replaces the held list before being passed to the listener.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.servicemodules.community.models.CommunityList;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

public class SelectCommunityListModel {
    /**
     * Starts as an empty CommunityList, so the first request uses that object's default order key.
     */
    CommunityList mCommunityList = new CommunityList();

    public void getCommunityList(Object tag, int type, final DataCallbacks.Listener<CommunityList> callBack) {
        // Read before the request, so the key comes from the previous payload, not the one this
        // call returns.
        String orderKey = mCommunityList.getOrderKey();
        ApiRequests.getCommunityListByUid(tag, AppContext.getInstance().getAccountUid(), orderKey, new JsonCallback<LzyResponse<CommunityList>>() {
            @Override
            public void onCacheSuccess(LzyResponse<CommunityList> data, Call call) {
                // Replaces the reference rather than merging, so earlier entries are dropped and
                // the next call uses this payload's order key.
                mCommunityList = data.getData();
                callBack.onGetCacheSuccess(mCommunityList);
            }

            @Override
            public void onFailure(LzyResponse<CommunityList> data, Call call, Response response) {
                callBack.onGetDataFail(ApiRequests.getResponseDesc(data), ApiRequests.getResponseCode(data));
            }

            @Override
            public void onSuccess(LzyResponse<CommunityList> data, Call call, Response response) {
                mCommunityList = data.getData();
                // The second listener argument is true on every network success.
                callBack.onGetDataSuccess(mCommunityList, true);
            }
        });
    }
}
