/*
 * Handles the response to a reply request for NewsActivity: the untyped results are cast to
 * LzyResponse of PwFCWrapper and passed to typed handlers.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import com.zallarix.ccplayer.servicemodules.community.GameStrategyDetailPresenter;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFCWrapper;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

class ReplyCallback extends com.lzy.okcallback.JsonCallback {
    final NewsActivity activity;

    ReplyCallback(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object o, Call call, Response response) {
        onReplyFailed((LzyResponse<PwFCWrapper>) o, call, response);
    }

    @Override
    public void onSuccess(Object o, Call call, Response response) {
        onReplySucceeded((LzyResponse<PwFCWrapper>) o, call, response);
    }

    /**
     * Failure shows the reply-failed string as a toast on the activity, ignoring the response.
     */
    public void onReplyFailed(LzyResponse<PwFCWrapper> response, Call call, okhttp3.Response rawResponse) {
        ToastUtil.show(activity, AppInfoUtil.getString2(R.string.reply_failed));
    }

    /**
     * Success shows the server's description text through GameStrategyDetailPresenter's toast.
     */
    public void onReplySucceeded(LzyResponse<PwFCWrapper> response, Call call, okhttp3.Response rawResponse) {
        GameStrategyDetailPresenter.showToast(response.getDesc());
    }

}
