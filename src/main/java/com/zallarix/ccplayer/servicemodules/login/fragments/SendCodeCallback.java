/*
 * Receives the reply to the send-code request made by LoginForgetClickListener and reports it to
 * that listener's fragment. On failure the whole response goes to onSendCodeError; on success
 * onSendCodeResult is called with no data.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import com.zallarix.ccplayer.servicemodules.login.models.BindCodeModel;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class SendCodeCallback
        extends com.lzy.okcallback.JsonCallback
{

    SendCodeCallback(LoginForgetClickListener loginforgetclicklistener)
    {
        listener = loginforgetclicklistener;
    }

    @Override
    public void onFailure(Object obj, okhttp3.Call call,
                          Response response)
    {
        // The cast is to the raw LzyResponse; generic types are erased at runtime, so the payload
        // type is not checked here.
        handleFailure((LzyResponse) obj, call, response);
    }

    @Override
    public void onSuccess(Object obj, okhttp3.Call call,
                          Response response)
    {
        handleSuccess((LzyResponse) obj, call, response);
    }

    public void handleFailure(LzyResponse<BindCodeModel> lzyresponse,
                              okhttp3.Call call, Response response)
    {
        listener.fragment.onSendCodeError(lzyresponse);
    }

    public void handleSuccess(LzyResponse<BindCodeModel> lzyresponse,
                              okhttp3.Call call, Response response)
    {
        // The BindCodeModel body is not read; the fragment only learns that the request succeeded.
        listener.fragment.onSendCodeResult();
    }

    final LoginForgetClickListener listener;
}
