/*
 * Fetches hot-space data through getFlagItem and keeps it in one HotSpace instance that both the
 * cache and network callbacks refresh and then pass to the listener, so later addGame and
 * removeGame calls edit the same object the listener received.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

public class HotSpaceModel{
    HotSpace mHotSpace = new HotSpace();

    public void getHotSpace(Object tag,int type,final int from,final DataCallbacks.Listener<HotSpace> callBack) {
        // The third argument is fixed at 2, while TagCategoryModel makes the same request with 1.
        ApiRequests.getFlagItem(tag, type, 2,from, new JsonCallback<LzyResponse<HotSpace>>() {
            @Override
            public void onFailure(LzyResponse<HotSpace> data, Call call, Response response) {
                callBack.onGetDataFail(ApiRequests.getResponseDesc(data), ApiRequests.getResponseCode(data));
            }

            @Override
            public void onCacheSuccess(LzyResponse<HotSpace> data, Call call) {
                // Only the games are copied from the payload; the categories in mHotSpace stay as
                // they were.
                mHotSpace.updateGames(data.getData());
                callBack.onGetCacheSuccess(mHotSpace);
            }

            @Override
            public void onSuccess(LzyResponse<HotSpace> data, Call call, Response response) {
                mHotSpace.updateGames(data.getData());
                // The second listener argument is false on every network success.
                callBack.onGetDataSuccess(mHotSpace,false);
            }
        });
    }

    public void addGame(BaseGame baseGame) {
        // Local edits last only until the next cache or network result replaces the games.
        mHotSpace.addGame(baseGame);
    }

    public void removeGame(BaseGame baseGame) {
        mHotSpace.removeGame(baseGame);
    }

    public HotSpace getLocalData() {
        return mHotSpace;
    }
}
