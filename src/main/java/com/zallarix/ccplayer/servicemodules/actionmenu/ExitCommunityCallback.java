/*
 * Completes UserMenu.exitCommunity. Both outcomes close the processing dialog that method opened.
 * Failure shows the server description as a toast, and success broadcasts an EBExitCommunity event
 * on the default EventBus for subscribers to act on.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBExitCommunity;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Call;
import okhttp3.Response;

class ExitCommunityCallback extends JsonCallback {
    final UserMenu owner;
    final int communityId;
    /**
     * Receives the value exitCommunity was given as operatorUid and forwards it unchanged into the
     * event.
     */
    final int type;

    ExitCommunityCallback(UserMenu owner, int
            communityId, int type) {
        this.owner = owner;
        this.communityId = communityId;
        this.type = type;
    }

    @Override
    public void onFailure(Object o, Call call, Response response) {
        onExitFail((LzyResponse) o, call, response);
    }

    @Override
    public void onSuccess(Object o, Call call, Response response) {
        onExitSuccess((LzyResponse) o, call, response);
    }

    public void onExitFail(LzyResponse<SimpleResponse> t, Call e, Response response) {
        ((BaseActivity) owner.context).hideProcessingDialog();
        ToastUtil.showToast(t.getDesc());
    }

    public void onExitSuccess(LzyResponse<SimpleResponse> t, Call e, Response response) {
        ((BaseActivity) owner.context).hideProcessingDialog();
        // Success shows no toast; any visible reaction is left to the event's subscribers.
        EventBus.getDefault().post(new EBExitCommunity(communityId, type));
    }
}
