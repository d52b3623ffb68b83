/*
 * Loads tab categories through getFlagItem with fixed arguments 1 and 0 and keeps the latest list
 * in memory for isEmpty and getCategorySize.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class TagCategoryModel implements ICategoryModel {
    /**
     * Holds whichever result arrived last, cache or network; each one fully replaces the previous
     * contents.
     */
    ArrayList<TabViewPagerHelper.ICategory> mCategories = new ArrayList<>();

    @Override
    public void getCategories(Object tag, int type, final GetCategoryCallback categoryCallback) {
        ApiRequests.getFlagItem(tag, type, 1, 0, new JsonCallback<LzyResponse<HotSpace>>() {

            @Override
            public void onSuccess(LzyResponse<HotSpace> data, Call call, Response response) {
                mCategories.clear();
                mCategories.addAll(data.getData().getCategories());
                // The same list instance is passed each time, so the receiver also sees later
                // replacements.
                categoryCallback.onSuccess(mCategories);
            }

            @Override
            public void onCacheSuccess(LzyResponse<HotSpace> data, Call call) {
                mCategories.clear();
                mCategories.addAll(data.getData().getCategories());
                // Cached data is reported through onSuccess as well; this class never calls
                // onCacheSuccess on the callback.
                categoryCallback.onSuccess(mCategories);
            }

            @Override
            public void onFailure(LzyResponse<HotSpace> data, Call call, Response response) {
                // Only the response description is passed, so no error code reaches the callback.
                categoryCallback.onFail(ApiRequests.getResponseDesc(data));
            }
        });
    }

    @Override
    public boolean isEmpty() {
        return mCategories.isEmpty();
    }

    @Override
    public int getCategorySize() {
        return mCategories.size();
    }
}
