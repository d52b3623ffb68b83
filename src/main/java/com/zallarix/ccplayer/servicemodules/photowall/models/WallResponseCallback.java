/*
 * Adapts the generic JSON callback to photo-wall requests. Each raw response is cast to a list of
 * walls. The owning store's shared list is then updated according to the load mode, and the result
 * is reported to the caller's LoadCallback. Cached data is applied only on an initial load, where
 * it replaces the list; live data replaces the list on refresh and is appended otherwise.
 */
package com.zallarix.ccplayer.servicemodules.photowall.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import java.util.ArrayList;

import okhttp3.Response;
import okhttp3.Call;

class WallResponseCallback extends com.lzy.okcallback.JsonCallback {
    final PhotoWallStore owner;
    final PhotoWallDataSource.LoadCallback callback;
    final int mode;

    WallResponseCallback(PhotoWallStore owner, PhotoWallDataSource.LoadCallback callback, int mode) {
        this.owner = owner;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void onCacheSuccess(Object o, Call call) {
        // Unchecked cast; the response body is expected to carry a list of PhotoWall.
        onCacheResult((LzyResponse) o, call);
    }

    @Override
    public void onFailure(Object o, Call call, Response rsp) {
        onFailureResult((LzyResponse) o, call, rsp);
    }

    @Override
    public void onSuccess(Object o, Call call, Response rsp) {
        onSuccessResult((LzyResponse) o, call, rsp);
    }

    public void onCacheResult(LzyResponse<ArrayList<PhotoWall>> response, Call call) {
        // The parent's cache handling runs first, before the list is touched.
        super.onCacheSuccess(response, call);
        // Cache results for any mode other than the initial one are dropped, so old cached pages
        // are never appended to a list being paged.
        if (BaseXListViewActivity.isTypeInit(mode)) {
            owner.walls.clear();
            owner.walls.addAll(response.getData());
            callback.onCacheLoaded(response.getData());
        }
    }

    public void onFailureResult(LzyResponse<ArrayList<PhotoWall>> response, Call call, Response rsp) {
        callback.onLoadFailed(ApiRequests.getResponseDesc((SimpleResponse) response), ApiRequests.getResponseCode(response));
    }

    public void onSuccessResult(LzyResponse<ArrayList<PhotoWall>> response, Call call, Response rsp) {
        // A refresh starts the list over; a load-more keeps earlier pages and appends.
        if (BaseXListViewActivity.isTypeRefresh(mode)) {
            owner.walls.clear();
        }
        owner.walls.addAll(response.getData());
        // An empty page reports false for hasMore, which lets the caller stop paging.
        callback.onLoadSuccess(ApiRequests.getResponseDesc((SimpleResponse) response), !response.getData().isEmpty());
    }
}
