/*
 * Receives the result of the verification code request and forwards it to RegisterPhoneFragment:
 * success calls onAuthCodeSent, failure calls onSendFailed with the response.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import com.lzy.okcallback.SimpleResponse;
import com.lzy.okcallback.JsonCallback;

import okhttp3.Response;
import okhttp3.Call;

class SendAuthCodeCallback extends JsonCallback {

    final RegisterPhoneFragment fragment;

    SendAuthCodeCallback(RegisterPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, Call call, Response response) {
        // A null result passes the cast, and onSendFailed turns it into the no-network message.
        handleFailure((SimpleResponse) result, call, response);
    }

    @Override
    public void onSuccess(Object result, Call call, Response response) {
        handleSuccess((SimpleResponse) result, call, response);
    }

    public void handleFailure(SimpleResponse result, Call call, Response response) {
        fragment.onSendFailed(result);
    }

    public void handleSuccess(SimpleResponse result, Call call, Response response) {
        fragment.onAuthCodeSent();
    }
}
