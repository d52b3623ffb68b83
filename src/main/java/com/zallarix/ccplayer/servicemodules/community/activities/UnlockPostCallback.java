/*
 * Handles the unlock-post reply. On success it shows a toast with an icon, sets the host data's
 * lock flag to 0, and calls setTitle. A missing response or an offline code shows the network
 * toast; any other code goes to the activity's shared failure handler.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.text.TextUtils;

import com.lzy.okcallback.SimpleResponse;
import com.zallarix.ccplayer.servicemodules.community.models.PostLock;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

class UnlockPostCallback extends JsonCallback<LzyResponse<PostLock>> {
    final WebSubjectArticleActivity activity;

    UnlockPostCallback(WebSubjectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(LzyResponse<PostLock> response, Call call, Response response2) {
        // The null check comes first, so getCode and getDesc below are only read on a non-null
        // response.
        if (response == null || response.getCode() == SimpleResponse.CODE_OFFLINE) {
            ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), this.activity, R.drawable.icon_alert);
            return;
        }
        this.activity.dealAsyncListenerFail(response.getCode(), response.getDesc());
    }

    @Override
    public void onSuccess(LzyResponse<PostLock> response, Call call, Response response2) {
        // A fixed success text is used when the server description is empty; unlike the lock
        // reply, this toast carries the success icon.
        ToastUtil.showWithIcon(TextUtils.isEmpty(response.getDesc()) ? "取消锁帖成功" : response.getDesc(), this.activity.getContext(), R.drawable.tieba_sccg);
        this.activity.getHostData().getExtInfo().setLock(0);
        this.activity.setTitle();
    }
}
