/*
 * Handles the server's reply for one newly posted trend comment and keeps CommonDataManager's
 * store of unsent comments in step with the result. The comment is stored there before the request
 * when there is no network, and again when a failure arrives with no parsed response. A success
 * removes it from the store, then copies the server's id and creation time onto the comment. A
 * failure whose description says the data was deleted or does not exist is shown to the user, and
 * the comment is passed to the fragment's onCommentSent.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.trends.models.ResponseAddATrendsComment;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsComment;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.LzyResponse;

class AddCommentCallback extends com.lzy.okcallback.JsonCallback {

    final BaseGameHubRefreshListViewFragment fragment;
    final TrendsComment comment;

    AddCommentCallback(BaseGameHubRefreshListViewFragment baseGameHubRefreshListViewFragment, TrendsComment trendsComment) {
        this.fragment = baseGameHubRefreshListViewFragment;
        this.comment = trendsComment;
    }

    public void onFailure(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        handleFailure((LzyResponse) lzyResponse, call, response);
    }

    public void onSuccess(Object lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        handleSuccess((LzyResponse) lzyResponse, call, response);
    }

    public void onBefore(com.lzy.okgo.request.BaseRequest request) {
        super.onBefore(request);
        // With no connection the comment is stored before the request goes out, so it is kept even
        // if the call never gets a reply.
        if (!NetworkUtils.isNetworkConnected()) {
            CommonDataManager.getInstance().addComment(this.comment, this.comment.getTrendsId());
        }
    }

    public void handleFailure(LzyResponse<ResponseAddATrendsComment> lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        // A null response gives an empty description, which matches neither message, so only the
        // store step below runs for it.
        String desc = lzyResponse != null ? lzyResponse.getDesc() : "";
        if ("该数据已删除".equals(desc) || "该数据不存在".equals(desc)) {
            ToastUtil.show(desc);
            // Such a comment is handed to onCommentSent like a finished one, and since its
            // response is non-null it is not stored for a later send.
            this.fragment.onCommentSent(this.comment);
        }
        // Only a failure with no response at all stores the comment, so other server errors leave
        // the store as it was.
        if (lzyResponse == null) {
            CommonDataManager.getInstance().addComment(this.comment, this.comment.getTrendsId());
        }
    }

    public void handleSuccess(LzyResponse<ResponseAddATrendsComment> lzyResponse, okhttp3.Call call, okhttp3.Response response) {
        // This runs before setId, so CommonDataManager still finds the comment by its local id and
        // drops it from the unsent comments. The server id is applied only after it.
        CommonDataManager.getInstance().removeComment(this.comment, this.comment.getTrendsId());
        this.comment.setId(lzyResponse.getData().getCommnetId());
        this.comment.setTime(lzyResponse.getData().getCreateTime());
    }
}
