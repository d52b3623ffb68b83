/*
 * Handles the result of a visit-user request. A cached or network success stores the returned user
 * in the owning repository, refreshes that repository's tag counts from it, and then passes the
 * same user to the listener, so the listener already sees the updated counts. A failure forwards
 * only the response's description and code.
 */
package com.zallarix.ccplayer.servicemodules.visituserdetail.model;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.DataCallbacks;
import com.zallarix.ccplayer.servicemodules.login.models.VisitUser;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;
import com.lzy.okcallback.JsonCallback;

import okhttp3.Response;
import okhttp3.Call;

class VisitUserCallback extends JsonCallback<LzyResponse<VisitUser>> {
    final DataCallbacks.Listener callback;
    final VisitUserRepository repository;

    VisitUserCallback(VisitUserRepository repository, DataCallbacks.Listener<VisitUser> callback) {
        this.repository = repository;
        this.callback = callback;
    }


    @Override
    public void onFailure(LzyResponse<VisitUser> simpleResponse, Call call, Response response) {
        callback.onGetDataFail(ApiRequests.getResponseDesc((SimpleResponse) simpleResponse), ApiRequests.getResponseCode(simpleResponse));
    }

    @Override
    public void onCacheSuccess(LzyResponse<VisitUser> visitUserLzyResponse, Call call) {
        repository.user = visitUserLzyResponse.getData();
        repository.updateTagCounts();
        callback.onGetCacheSuccess(repository.user);
    }

    @Override
    public void onSuccess(LzyResponse<VisitUser> visitUserLzyResponse, Call call, Response response) {
        repository.user = visitUserLzyResponse.getData();
        repository.updateTagCounts();
        // The cache path calls onGetCacheSuccess instead, so a listener can tell a cached user
        // from a fresh one.
        callback.onGetDataSuccess(repository.user, false);
    }
}
