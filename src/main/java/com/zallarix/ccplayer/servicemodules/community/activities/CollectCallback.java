/*
 * Passes a collect request's result to WebSubjectArticleActivity: failures give a code and message
 * to onCollectFail, and success gives the new collection id and collect count to onCollectSuccess.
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

class CollectCallback extends JsonCallback<LzyResponse<MyCollection>> {
    final WebSubjectArticleActivity activity;

    CollectCallback(WebSubjectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(LzyResponse<MyCollection> response, Call call, Response response2) {
        WebSubjectArticleActivity webSubjectArticleActivity = this.activity;
        // With no response, this falls back to CODE_OFFLINE with the localized network-error text.
        int code = response != null ? response.getCode() : SimpleResponse.CODE_OFFLINE;
        webSubjectArticleActivity.onCollectFail(code, response != null ? response.getDesc() : AppInfoUtil.getString2(R.string.net_error_tips));
    }

    @Override
    public void onSuccess(LzyResponse<MyCollection> response, Call call, Response response2) {
        // getData is read without a check, so a successful reply is expected to carry a
        // MyCollection.
        MyCollection myCollection = response.getData();
        this.activity.onCollectSuccess(myCollection.getCollectid(), myCollection.getCollectCount());
    }
}
