/*
 * Handles the response to a comment-list request: on success it passes the parsed comments to the
 * detail view, and on failure it only ends the view's refresh state.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import com.zallarix.ccplayer.servicemodules.photowall.models.PwCommentWrapper;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class CommentsCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<PwCommentWrapper>> {

    private final PhotoDetailView detailView;

    CommentsCallback(PhotoDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onFailure(LzyResponse<PwCommentWrapper> result, okhttp3.Call call, Response response) {
        // Only the refresh indicator is stopped on failure, so the comments already shown stay as
        // they were.
        detailView.onRefreshComplete();
    }

    @Override
    public void onSuccess(LzyResponse<PwCommentWrapper> response, okhttp3.Call call, Response responses) {
        detailView.setComments(response.getData().getComments());
    }
}
