/*
 * Passes the result of an uncollect request to WebSubjectArticleActivity: a code and message on
 * failure, and the returned MyCollection on success.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.lzy.okcallback.SimpleResponse;
import com.zallarix.ccplayer.servicemodules.me.models.MyCollection;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

class CancelCollectCallback extends JsonCallback<LzyResponse<MyCollection>> {
    final WebSubjectArticleActivity activity;

    CancelCollectCallback(WebSubjectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(LzyResponse<MyCollection> response, Call call, Response response2) {
        WebSubjectArticleActivity webSubjectArticleActivity = this.activity;
        // With no response, the failure is reported as CODE_OFFLINE with the localized
        // network-error text, so onCanCelCollectFail always gets a code and a message.
        int code = response != null ? response.getCode() : SimpleResponse.CODE_OFFLINE;
        webSubjectArticleActivity.onCanCelCollectFail(code, response != null ? response.getDesc() : AppInfoUtil.getString2(R.string.net_error_tips));
    }

    @Override
    public void onSuccess(LzyResponse<MyCollection> response, Call call, Response response2) {
        // A null response is passed on as a null collection.
        this.activity.onCanCelCollectSuccess(response == null ? null : response.getData());
    }
}
