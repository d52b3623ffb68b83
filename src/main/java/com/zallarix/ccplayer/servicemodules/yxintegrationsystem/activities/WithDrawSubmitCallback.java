/*
 * Handles the reply to a withdraw submission from a BaseWithDrawCashActivity. Both outcomes first
 * dismiss the processing dialog. Failure then shows the server's description in a toast. Success
 * shows a global toast, posts an EBWithDrawSuccess event marked successful on the default
 * EventBus, and finishes the activity.
 */
package com.zallarix.ccplayer.servicemodules.yxintegrationsystem.activities;

import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBWithDrawSuccess;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Response;

class WithDrawSubmitCallback extends JsonCallback {

    final BaseWithDrawCashActivity activity;

    WithDrawSubmitCallback(BaseWithDrawCashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure(Object simpleResponse, okhttp3.Call call, Response rawResponse) {
        handleFailure((SimpleResponse) simpleResponse, call, rawResponse);
    }

    @Override
    public void onSuccess(Object simpleResponse, okhttp3.Call call, Response rawResponse) {
        handleSuccess((SimpleResponse) simpleResponse, call, rawResponse);
    }

    public void handleFailure(SimpleResponse response, okhttp3.Call call, Response rawResponse) {
        activity.hideProcessingDialog();
        // A null response still shows a toast, with empty text.
        ToastUtil.show(activity.getContext(), response != null ? response.getDesc() : "");
    }

    public void handleSuccess(SimpleResponse response, okhttp3.Call call, Response rawResponse) {
        activity.hideProcessingDialog();
        ToastUtil.showGlobal(AppInfoUtil.getString2(R.string.withdraw_success));
        EBWithDrawSuccess eventBusObj = new EBWithDrawSuccess();
        eventBusObj.setSuccess(true);
        // Posted before finish, so subscribers receive the event while this activity is still
        // alive.
        EventBus.getDefault().post(eventBusObj);
        activity.finish();
    }
}
