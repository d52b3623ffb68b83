/*
 * Handles the delete-comment reply for a floor deleted from WebFloorActivity: failure passes the
 * whole response to the activity, and success passes only its data payload.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import com.zallarix.ccplayer.servicemodules.community.models.DeleteCommentModel;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Typed with LzyResponse<DeleteCommentModel>, so the casts in the two overrides only restate the
 * type.
 */
class DeleteFloorCallback extends JsonCallback<LzyResponse<DeleteCommentModel>> {
    final DeleteFloorClickListener parent;

    DeleteFloorCallback(DeleteFloorClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(LzyResponse<DeleteCommentModel> o, Call call, Response response) {
        onDeleteFail((LzyResponse) o, call, response);
    }

    @Override
    public void onSuccess(LzyResponse<DeleteCommentModel> o, Call call, Response response) {
        onDeleteSuccess((LzyResponse) o, call, response);
    }

    public void onDeleteFail(LzyResponse<DeleteCommentModel> t, Call e,
                             Response response) {
        parent.activity.handleDelCommentFail(t);
    }

    public void onDeleteSuccess(LzyResponse<DeleteCommentModel> t, Call
            call, Response response) {
        // Reads getData() here, so the activity's success handler gets the DeleteCommentModel
        // rather than the wrapper.
        parent.activity.handleDelCommentSuccess(t.getData());
    }
}
