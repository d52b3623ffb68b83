/*
 * Pages a list of YellowPhotoSet items from ApiRequests.getYellowPhotoSets into the in-memory
 * mPhotoSets, which getLocalData exposes directly. A refresh starts from id 0 and replaces the
 * list. Any other load type continues after the id of the last item held and appends. Cached data
 * fills the list only for the initial load type, and a refresh response also records its first
 * item's id in AppSettings.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.photowall.models.YellowPhotoSet;
import com.zallarix.util.ListUtil;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;
import com.lzy.okcallback.JsonCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class YellowModel implements IPhotoModel<YellowPhotoSet>{

    /**
     * Shared by every callback and by getLocalData; callers receive this same list, not a copy.
     */
    ArrayList<YellowPhotoSet> mPhotoSets = new ArrayList<>();

    @Override
    public void getData(Object tag, final int loadType, final GetDataCallBack callBack) {
        int last_id;
        // A load-more sends the last item's id as the cursor; with an empty list it falls back to
        // 0, the same as a refresh.
        if (BaseXListViewActivity.isTypeRefresh(loadType)) {
            last_id = 0;
        }else {
            YellowPhotoSet yellowPhotoSet = ListUtil.getLastItem(mPhotoSets);
            last_id = yellowPhotoSet != null ? yellowPhotoSet.getId() : 0;
        }
        // Requests pages of 20 items.
        ApiRequests.getYellowPhotoSets(tag, loadType, 20, last_id, new JsonCallback<LzyResponse<ArrayList<YellowPhotoSet>>>() {
            @Override
            public void onFailure(LzyResponse<ArrayList<YellowPhotoSet>> response, Call call, okhttp3.Response rawResponse) {
                callBack.onGetDataFail(ApiRequests.getResponseDesc((SimpleResponse) response), ApiRequests.getResponseCode(response));
            }

            @Override
            public void onSuccess(LzyResponse<ArrayList<YellowPhotoSet>> response, Call call, okhttp3.Response rawResponse) {
                ArrayList<YellowPhotoSet> list = response.getData();
                // The list is cleared only here, after success, so a failed refresh leaves the old
                // items in place.
                if (BaseXListViewActivity.isTypeRefresh(loadType)) {
                    mPhotoSets.clear();
                }
                mPhotoSets.addAll(list);
                // The second argument signals whether more data may follow, so an empty page ends
                // paging.
                callBack.onGetDataSuccess(ApiRequests.getResponseDesc((SimpleResponse) response), !list.isEmpty());
            }

            @Override
            public void convertSuccessAfter(LzyResponse<ArrayList<YellowPhotoSet>> response, Call call, okhttp3.Response rawResponse,
                    boolean isFromCache) {
                super.convertSuccessAfter(response, call, rawResponse, isFromCache);
                // On initial load or refresh, the first item's id is stored as the newest id, whether
                // the data came from cache or network.
                if (BaseXListViewActivity.isTypeRefresh(loadType) && response.getData() != null && response.getData().size() > 0) {
                    AppSettings.setCosPlayNewestId(response.getData().get(0).getId());
                }
            }

            @Override
            public void onCacheSuccess(LzyResponse<ArrayList<YellowPhotoSet>> response, Call call) {
                // Cache results are ignored for later load types, so they cannot overwrite paged
                // data.
                if (BaseXListViewActivity.isTypeInit(loadType)) {
                    mPhotoSets.clear();
                    mPhotoSets.addAll(response.getData());
                    callBack.onGetCacheSuccess(mPhotoSets);
                }
            }
        });
    }

    @Override
    public ArrayList<YellowPhotoSet> getLocalData() {
        return mPhotoSets;
    }

}
