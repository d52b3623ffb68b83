/*
 * Handles a vote reply. Success shows a fixed toast and reloads the post; failure shows the server
 * description, or the localized network-error text when there is no reply.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.zallarix.ccplayer.servicemodules.community.models.VotedTl;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

class VoteCallback extends JsonCallback<LzyResponse<VotedTl>> {
    final WebSubjectArticleActivity activity;

    VoteCallback(WebSubjectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(LzyResponse<VotedTl> response, Call call, Response response2) {
        ToastUtil.showWithIcon(response != null ? response.getDesc() : AppInfoUtil.getString2(R.string.net_error_tips), this.activity.getContext(), R.drawable.icon_alert);
    }

    @Override
    public void onSuccess(LzyResponse<VotedTl> response, Call call, Response response2) {
        ToastUtil.show("投票成功");
        // The returned VotedTl is not read, so the reload is the only thing that updates the
        // screen after a vote.
        this.activity.pullDownToRefresh();
    }
}
