/*
 * Receives the reply to the verify-code request sent by the finish button of
 * LoginForgetClickListener and passes it to that listener's fragment. On failure onAuthCodeError
 * gets the whole response; on success onAuthCodeResult gets only the AuthCodeModel data.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import com.zallarix.ccplayer.servicemodules.login.models.AuthCodeModel;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class FinishCallback
        extends com.lzy.okcallback.JsonCallback
{

    FinishCallback(LoginForgetClickListener loginforgetclicklistener)
    {
        listener = loginforgetclicklistener;
    }

    @Override
    public void onFailure(Object obj, okhttp3.Call call,
                          Response response)
    {
        // The cast is to the raw LzyResponse; generic types are erased at runtime, so a wrong
        // payload type only shows up when the data is read.
        handleFailure((LzyResponse) obj, call, response);
    }

    @Override
    public void onSuccess(Object obj, okhttp3.Call call,
                          Response response)
    {
        handleSuccess((LzyResponse) obj, call, response);
    }

    public void handleFailure(LzyResponse<AuthCodeModel> lzyresponse,
                              okhttp3.Call call, Response response)
    {
        listener.fragment.onAuthCodeError(lzyresponse);
    }

    public void handleSuccess(LzyResponse<AuthCodeModel> lzyresponse,
                              okhttp3.Call call, Response response)
    {
        // The fragment receives just the data, not the response wrapper.
        listener.fragment.onAuthCodeResult(lzyresponse.getData());
    }

    final LoginForgetClickListener listener;
}
