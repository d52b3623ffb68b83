/*
 * Receives the result of the getBindCode request sent by the auth-code button in
 * BindAcctClickListener and routes it to the activity. A failure hands the whole response to
 * onAuthCodeFailed. A success calls onAuthCodeSent and does not read the returned BindCodeModel.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import com.zallarix.ccplayer.servicemodules.login.models.BindCodeModel;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

/** 获取验证码回调 */
class GetAuthCodeCallback extends JsonCallback<LzyResponse<BindCodeModel>> {

    /**
     * Held only so the activity can be reached as listener.activity.
     */
    final BindAcctClickListener listener;

    GetAuthCodeCallback(BindAcctClickListener listener){
        super();
        this.listener = listener;
    }

    @Override
    public void onFailure(LzyResponse<BindCodeModel> bindCodeModelLzyResponse, Call call, Response response) {
        handleFailure(bindCodeModelLzyResponse, call, response);
    }

    @Override
    public void onSuccess(LzyResponse<BindCodeModel> bindCodeModelLzyResponse, Call call, Response response) {
        handleSuccess(bindCodeModelLzyResponse, call, response);
    }

    public void handleFailure(LzyResponse<BindCodeModel> bindCodeModelLzyResponse, Call call, Response response) {
        listener.activity.onAuthCodeFailed(bindCodeModelLzyResponse);
    }

    /**
     * Only the fact of success is reported; the response data is not passed to the activity.
     */
    public void handleSuccess(LzyResponse<BindCodeModel> bindCodeModelLzyResponse, Call call, Response response) {
        listener.activity.onAuthCodeSent();
    }
}
