/*
 * Handles the network reply for a YouXinFragment's category list, with each framework callback
 * forwarding to a matching public method. During conversion the received list is compared with the
 * stored original categories. When none is stored or they differ, the saved feed order is cleared,
 * the host's in-memory categories are emptied and the new list becomes the stored original. On
 * success the data goes to the host's onCategoriesLoaded, and on failure the host shows its
 * load-failed state.
 */
package com.zallarix.ccplayer.servicemodules.home.fragments;

import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.zallarix.util.cache.AppCache;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

class CategoryListCallback extends JsonCallback<LzyResponse<ArrayList<YXCategory>>> {

    /**
     * Fragment whose categories list and load callbacks this reply drives.
     */
    final YouXinFragment host;

    CategoryListCallback(YouXinFragment frag) {
        this.host = frag;
    }

    @Override
    public void convertSuccessAfter(LzyResponse<ArrayList<YXCategory>> o, okhttp3.Call call, Response response, boolean isFromCache) {
        onConvertResponse(o, call, response, isFromCache);
    }

    @Override
    public void onCacheSuccess(LzyResponse<ArrayList<YXCategory>> o, okhttp3.Call call) {
        onCacheResponse(o, call);
    }

    @Override
    public void onFailure(LzyResponse<ArrayList<YXCategory>> o, okhttp3.Call call, Response response) {
        onFailureResponse(o, call, response);
    }

    @Override
    public void onSuccess(LzyResponse<ArrayList<YXCategory>> o, okhttp3.Call call, Response response) {
        onSuccessResponse(o, call, response);
    }

    public void onFailureResponse(LzyResponse<ArrayList<YXCategory>> response, okhttp3.Call call, Response resp) {
        // An empty message is passed, so the host shows its failure state without reply-specific
        // text.
        host.showLoadFailed("");
    }

    public void onCacheResponse(LzyResponse<ArrayList<YXCategory>> response, okhttp3.Call call) {
        super.onCacheSuccess(response, call);
    }

    public void onConvertResponse(LzyResponse<ArrayList<YXCategory>> response, okhttp3.Call call, Response resp
            , boolean isFromCache) {
        super.convertSuccessAfter(response, call, resp, isFromCache);

        // 检测更新，同步分类列表
        List<YXCategory> localCategories = AppCache.getOriginalCategories();

        // A stored list equal to the new data means nothing changed, so the saved feed order and
        // the host's categories are kept as they are.
        if (localCategories != null
                && localCategories.equals(response.getData())) {
            return;
        }
        // 数据未存储或者与本地版本不同：1.更新缓存 2.删除原有顺序
        AppCache.saveFeedCategories(null);
        host.categories.clear();
        AppCache.saveOriginalCategories(response.getData());

    }

    public void onSuccessResponse(LzyResponse<ArrayList<YXCategory>> response, okhttp3.Call call, Response resp) {
        // The host gets the data here whether or not the conversion step found it changed.
        host.onCategoriesLoaded(response.getData());

    }
}
