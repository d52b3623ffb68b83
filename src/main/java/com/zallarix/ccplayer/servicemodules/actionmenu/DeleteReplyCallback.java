/*
 * Receives the reply to a delete-reply request and passes it to WebFloorActivity; on success the
 * floor value held by the click listener is passed along with it.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A raw JsonCallback: the payload arrives as an Object and is cast to SimpleResponse, unlike the
 * LzyResponse casts in the other delete callbacks.
 */
class DeleteReplyCallback extends JsonCallback {
    final DeleteReplyClickListener parent;

    DeleteReplyCallback(DeleteReplyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(Object o, Call call, Response response) {
        onDeleteFail((SimpleResponse) o, call, response);
    }

    @Override
    public void onSuccess(Object o, Call call, Response response) {
        onDeleteSuccess((SimpleResponse) o, call, response);
    }

    public void onDeleteFail(SimpleResponse t, Call e,
                             Response response) {
        parent.activity.handleDelReplyFail(t);
    }

    public void onDeleteSuccess(SimpleResponse t, Call
            call, Response response) {
        parent.activity.handleDelReplySuccess(t, parent.floor);
    }
}
