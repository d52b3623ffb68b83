/*
 * Applies a paged role-list response to the RoleClassify held by RoleListModel, depending on the
 * request type given at construction. Cached data is used only for an initial load. Network data
 * replaces the list on refresh and is appended otherwise. The stored order key always follows the
 * latest network response.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.base.DataCallbacks;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

class RoleListCallback extends com.lzy.okcallback.JsonCallback {
    final RoleListModel owner;
    final DataCallbacks.Listener callback;
    final int requestType;

    RoleListCallback(RoleListModel owner, DataCallbacks.Listener callback, int requestType) {
        this.owner = owner;
        this.callback = callback;
        this.requestType = requestType;
    }

    @Override
    public void onFailure(Object data, Call call, Response response) {
        handleFailure((LzyResponse) data, call, response);
    }

    public void handleFailure(LzyResponse<RoleClassify> lzyResponse, Call call, Response response) {
        callback.onGetDataFail(ApiRequests.getResponseDesc((SimpleResponse) lzyResponse), ApiRequests.getResponseCode(lzyResponse));
    }

    @Override
    public void onCacheSuccess(Object data, Call call) {
        handleCacheSuccess((LzyResponse) data, call);
    }

    public void handleCacheSuccess(LzyResponse<RoleClassify> lzyResponse, Call call) {
        // Cached data is ignored for other request types, so it cannot overwrite a list that is
        // being paged.
        if (BaseXListViewActivity.isTypeInit(requestType)) {
            owner.roleClassify.setRoles(lzyResponse.getData().getRoles());
            owner.roleClassify.setOrderKey(lzyResponse.getData().getOrderKey());
            callback.onGetCacheSuccess(owner.roleClassify.getRoles());
        }
    }

    @Override
    public void onSuccess(Object data, Call call, Response response) {
        handleSuccess((LzyResponse) data, call, response);
    }

    public void handleSuccess(LzyResponse<RoleClassify> lzyResponse, Call call, Response response) {
        // Example: a refresh that returns 20 roles leaves 20; a following load of 20 more leaves
        // 40.
        if (BaseXListViewActivity.isTypeRefresh(requestType)) {
            owner.roleClassify.setRoles(lzyResponse.getData().getRoles());
        } else {
            owner.roleClassify.addRoles(lzyResponse.getData().getRoles());
        }
        owner.roleClassify.setOrderKey(lzyResponse.getData().getOrderKey());
        // The second argument is false exactly when the response's order key is null or empty.
        callback.onGetDataSuccess(owner.roleClassify.getRoles(), !TextUtils.isEmpty(lzyResponse.getData().getOrderKey()));
    }
}
