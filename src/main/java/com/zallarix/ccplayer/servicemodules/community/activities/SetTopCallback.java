/*
 * Passes the reply to a set-top request to the activity, choosing between two success handlers by
 * the isCancelRed flag fixed at construction. On failure it passes the code and the reply's data
 * string. With no reply, it passes CODE_OFFLINE with the localized network-error text.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.lzy.okcallback.SimpleResponse;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

class SetTopCallback extends JsonCallback<LzyResponse<String>> {
    final WebSubjectArticleActivity activity;
    final boolean isCancelRed;
    final int top;

    SetTopCallback(WebSubjectArticleActivity activity, boolean isCancelRed, int top) {
        this.activity = activity;
        this.isCancelRed = isCancelRed;
        this.top = top;
    }

    @Override
    public void onFailure(LzyResponse<String> response, Call call, Response response2) {
        WebSubjectArticleActivity webSubjectArticleActivity = this.activity;
        int code = response != null ? response.getCode() : SimpleResponse.CODE_OFFLINE;
        // The message comes from getData, not getDesc, because the payload is a String.
        webSubjectArticleActivity.handleSetTopFail(code, response != null ? response.getData() : AppInfoUtil.getString2(R.string.net_error_tips));
    }

    @Override
    public void onSuccess(LzyResponse<String> response, Call call, Response response2) {
        // On the isCancelRed path the handler gets top minus one; for example, a top of 1 becomes
        // 0.
        if (this.isCancelRed) {
            this.activity.handleSetTopRedSuccess(response.getData(), this.top - 1);
        } else {
            this.activity.handleSetTopSuccess(response.getData());
        }
    }
}
