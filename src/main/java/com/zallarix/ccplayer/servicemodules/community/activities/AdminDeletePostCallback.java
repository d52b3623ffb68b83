/*
 * Handles the server's reply to the admin delete request that DeletePostClickListener sends, and
 * reaches the post screen through that listener's activity field. Both outcomes first hide the
 * processing dialog. A failure then shows either a network-off toast or goes to the activity's
 * shared failure handler. A success shows a toast, broadcasts a post-deleted event carrying the
 * post id, and closes the screen.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import com.lzy.okcallback.SimpleResponse;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelPost;
import com.zallarix.ccplayer.servicemodules.multiprocess.ServiceManager;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

class AdminDeletePostCallback extends JsonCallback<LzyResponse<String>> {
    final DeletePostClickListener parent;

    AdminDeletePostCallback(DeletePostClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFailure(LzyResponse<String> response, Call call, Response response2) {
        int code;
        this.parent.activity.hideProcessingDialog();
        if (response != null) {
            code = response.getCode();
        } else {
            code = SimpleResponse.CODE_OFFLINE;
        }
        String desc;
        if (response != null) {
            // The failure text comes from getData here, not getDesc, because the reply payload is
            // a String.
            desc = response.getData();
        } else {
            desc = "";
        }
        if (code == SimpleResponse.CODE_OFFLINE) {
            ToastUtil.showWithIcon(AppInfoUtil.getString2(R.string.network_off_tips), this.parent.activity, R.drawable.icon_alert);
        } else {
            this.parent.activity.dealAsyncListenerFail(code, desc);
        }
    }

    @Override
    public void onSuccess(LzyResponse<String> response, Call call, Response response2) {
        this.parent.activity.hideProcessingDialog();
        ToastUtil.showWithIcon("删除帖子成功", this.parent.activity, R.drawable.tieba_sccg);
        // The event is sent before onBackPressed, while the activity and its tId are still in
        // hand.
        ServiceManager.getInstance().sendEvent(EBDelPost.getInstance(this.parent.activity.tId));
        this.parent.activity.onBackPressed();
    }
}
