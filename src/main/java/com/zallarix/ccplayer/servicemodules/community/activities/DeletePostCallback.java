/*
 * Passes the normal delete-post reply straight to the activity through the DeletePostClickListener
 * that sent it. On failure the activity gets the raw SimpleResponse, and on success it gets the
 * post id tId.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

class DeletePostCallback extends JsonCallback<SimpleResponse> {
    final DeletePostClickListener parent;

    DeletePostCallback(DeletePostClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(SimpleResponse response, Call call, Response response2) {
        this.parent.activity.handleDeletePostFailure(response);
    }

    @Override
    public void onSuccess(SimpleResponse response, Call call, Response response2) {
        this.parent.activity.handleDeletePostSuccess(this.parent.activity.tId);
    }
}
