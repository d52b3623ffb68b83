/*
 * Reports the outcome of the quit-circle request started by YXCircleInfoActivity. Failure only
 * shows a toast and leaves the screen open. Success shows a toast, sets result code 1000, posts an
 * EBAddAndQuitCircleSuccess event marked successful on the default EventBus, and closes the
 * activity.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBAddAndQuitCircleSuccess;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;
import com.lzy.okcallback.SimpleResponse;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Response;
import okhttp3.Call;

class QuitCircleCallback extends com.lzy.okcallback.JsonCallback<SimpleResponse> {

    final YXCircleInfoActivity activity;

    QuitCircleCallback(YXCircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(SimpleResponse response, Call call, Response realResponse) {
        handleFailure(response, call, realResponse);
    }

    @Override
    public void onSuccess(SimpleResponse response, Call call, Response realResponse) {
        handleSuccess(response, call, realResponse);
    }

    public void handleFailure(SimpleResponse response, Call call, Response realResponse) {
        ToastUtil.showToast(AppInfoUtil.getString2(R.string.quite_circle_fail));
    }

    public void handleSuccess(SimpleResponse response, Call call, Response realResponse) {
        ToastUtil.showToast(AppInfoUtil.getString2(R.string.quite_circle_success));
        // setResult must come before finish so the calling screen receives 1000.
        activity.setResult(1000);
        EBAddAndQuitCircleSuccess eb = new EBAddAndQuitCircleSuccess();
        eb.setSuccess(true);
        EventBus.getDefault().post(eb);
        activity.finish();
    }
}
