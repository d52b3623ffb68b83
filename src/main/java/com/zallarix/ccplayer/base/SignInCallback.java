/*
 * Receives the result of the sign-in request. onSuccess and onFailure hand off to
 * onSignInSucceeded and onSignInFailed. Both of those first call cancelPending, which closes the
 * wait dialog opened by SignInClickListener and cancels its timeout. On failure, the response
 * description from ApiRequests is shown as a toast. On success, the sign-in dialog is closed, the
 * server's text is shown as a toast, the daily reminder is scheduled when the alarm setting is 1,
 * and the current time is recorded for red point 7.
 */
package com.zallarix.ccplayer.base;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.me.models.PostSignInMsg;
import com.zallarix.util.SignInAlarmHelper;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;
import okhttp3.Call;

class SignInCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<PostSignInMsg>> {
    final SignInClickListener clickListener;

    SignInCallback(SignInClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onSignInFailed(LzyResponse<PostSignInMsg> response, Call call, Response okResponse) {
        this.clickListener.dialogManager.cancelPending();
        ToastUtil.show(this.clickListener.dialogManager.context, ApiRequests.getResponseDesc((SimpleResponse) response));
    }

    public void onSignInSucceeded(LzyResponse<PostSignInMsg> response, Call call, Response okResponse) {
        this.clickListener.dialogManager.cancelPending();
        if (this.clickListener.dialogManager.signInDialog != null && this.clickListener.dialogManager.signInDialog.isShowing()) {
            this.clickListener.dialogManager.signInDialog.dismiss();
        }
        // getData() is used without a null check, so a success response must carry a
        // PostSignInMsg.
        ToastUtil.show(this.clickListener.dialogManager.context, response.getData().getDesc());
        if (AppSettings.getSignInAlarm() == 1) {
            SignInAlarmHelper.scheduleDailyAlarm(this.clickListener.dialogManager.context);
        }
        // The time is passed as whole seconds since the epoch, truncated: 3,999 ms gives 3.
        RedPoint.updateRedPoint(7, (int) (System.currentTimeMillis() / 1000));
    }

    public void onSuccess(LzyResponse<PostSignInMsg> response, Call call, Response okResponse) {
        onSignInSucceeded(response, call, okResponse);
    }

    public void onFailure(LzyResponse<PostSignInMsg> response, Call call, Response okResponse) {
        onSignInFailed(response, call, okResponse);
    }
}
