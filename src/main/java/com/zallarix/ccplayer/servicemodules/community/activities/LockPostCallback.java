/*
 * Handles the lock-post reply. On success it shows the server text, marks the host data as locked,
 * then calls setTitle. A missing response or an offline code shows the network toast; any other
 * code goes to the activity's shared failure handler.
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

class LockPostCallback extends JsonCallback<LzyResponse<PostLock>> {
    final WebSubjectArticleActivity activity;

    LockPostCallback(WebSubjectArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(LzyResponse<PostLock> response, Call call, Response response2) {
        // The null check comes first, so response.getCode below is only read on a non-null
        // response.
        if (response == null || response.getCode() == SimpleResponse.CODE_OFFLINE) {
            ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), this.activity, R.drawable.icon_alert);
            return;
        }
        this.activity.dealAsyncListenerFail(response.getCode(), response.getDesc());
    }

    @Override
    public void onSuccess(LzyResponse<PostLock> response, Call call, Response response2) {
        // A fixed success text is used when the server description is empty.
        ToastUtil.showWithContext(this.activity.getContext(), TextUtils.isEmpty(response.getDesc()) ? "锁帖成功" : response.getDesc());
        // The lock flag is stored before setTitle runs, so the title is redrawn after the new
        // state is in place.
        this.activity.getHostData().getExtInfo().setLock(1);
        this.activity.setTitle();
    }
}
