/*
 * Receives the role-category response for RoleClassifyModel. Cached and network results both
 * replace the model's RoleClassify through setClassify, which prepends the created tab, and then
 * pass that object to the listener. Failures forward the response description and code instead.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.DataCallbacks;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

class RoleClassifyCallback extends com.lzy.okcallback.JsonCallback {
    final RoleClassifyModel owner;
    final DataCallbacks.Listener callback;

    RoleClassifyCallback(RoleClassifyModel owner, DataCallbacks.Listener callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(Object data, Call call, Response response) {
        // The library passes untyped objects, so each override casts to LzyResponse and hands off
        // to a typed handler.
        handleFailure((LzyResponse) data, call, response);
    }

    public void handleFailure(LzyResponse<RoleClassify> lzyResponse, Call call, Response response) {
        callback.onGetDataFail(ApiRequests.getResponseDesc((SimpleResponse) lzyResponse), ApiRequests.getResponseCode(lzyResponse));
    }

    @Override
    public void onCacheSuccess(Object data, Call call) {
        handleCache((LzyResponse) data, call);
    }

    public void handleCache(LzyResponse<RoleClassify> lzyResponse, Call call) {
        owner.setClassify(lzyResponse.getData());
        // Reads owner.roleClassify after setClassify, so the listener gets the object with the tab
        // already added.
        callback.onGetCacheSuccess(owner.roleClassify);
    }

    @Override
    public void onSuccess(Object data, Call call, Response response) {
        handleSuccess((LzyResponse) data, call, response);
    }

    public void handleSuccess(LzyResponse<RoleClassify> lzyResponse, Call call, Response response) {
        owner.setClassify(lzyResponse.getData());
        callback.onGetDataSuccess(owner.roleClassify, false);
    }
}
