/*
 * Receives the delete-comment reply for an article-page comment and hands it to the
 * WebSubjectArticleActivity held by the click listener, together with the comment id captured at
 * click time.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import com.zallarix.ccplayer.servicemodules.community.models.DeleteCommentModel;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Extends JsonCallback without a type argument, so each hook gets an Object and casts it to
 * LzyResponse before forwarding it.
 */
class DeleteArticleCallback extends JsonCallback {
    final DeleteArticleClickListener parent;
    /**
     * The Recommend id read in DeleteArticleClickListener.onClick, passed back so the activity
     * knows which comment the reply concerns.
     */
    final int id;

    DeleteArticleCallback(DeleteArticleClickListener parent, int
            id) {
        this.parent = parent;
        this.id = id;
    }

    @Override
    public void onFailure(Object o, Call call, Response response) {
        onDeleteFail((LzyResponse) o, call, response);
    }

    @Override
    public void onSuccess(Object o, Call call, Response response) {
        onDeleteSuccess((LzyResponse) o, call, response);
    }

    public void onDeleteFail(LzyResponse<DeleteCommentModel> t, Call e,
                             Response response) {
        parent.activity.handleDelCommentFail(t, id);
    }

    public void onDeleteSuccess(LzyResponse<DeleteCommentModel> t, Call
            call, Response response) {
        parent.activity.handleDelCommentSuccess(t, id);
    }
}
