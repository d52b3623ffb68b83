package com.zallarix.ccplayer.servicemodules.me.fragments;

import com.zallarix.ccplayer.servicemodules.login.models.VisitUser;
import com.lzy.okcallback.LzyResponse;

import okhttp3.al;

class VisitUserCallback extends com.lzy.okcallback.b<LzyResponse<VisitUser>> {
    final MeFragment fragment;

    VisitUserCallback(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(LzyResponse<VisitUser> response, okhttp3.f call, al response2) {
        handleFailure(response, call, response2);
    }

    @Override
    public void onSuccess(LzyResponse<VisitUser> response, okhttp3.f call, al response2) {
        handleSuccess(response, call, response2);
    }

    public void handleFailure(LzyResponse<VisitUser> response, okhttp3.f
            call, al response2) {

    }

    public void handleSuccess(LzyResponse<VisitUser> response, okhttp3.f
            call, al response2) {
        // Passes the result on unchecked; getData() may be null.
        fragment.onVisitUserLoaded(response.getData());
    }
}
