/*
 * Receives the parsed JSON reply to a phone check and passes it back to a registration fragment.
 * onFailure and onSuccess only cast the parsed object to CheckPhoneModel and forward it to
 * handleFailure or handleSuccess, which call the fragment.
 */
package com.zallarix.ccplayer.servicemodules.login.fragments;

import com.zallarix.ccplayer.servicemodules.login.models.CheckPhoneModel;

import okhttp3.Response;

/**
 * Carries the phone, verify code and password so a successful check can continue registration
 * with the same values.
 */
class CheckPhoneCallback
        extends com.lzy.okcallback.JsonCallback
{

    CheckPhoneCallback(RegisterPhoneFragment registerPhoneFragment,
                       String phone, String authCode, String password)
    {
        fragment = registerPhoneFragment;
        this.phone = phone;
        this.authCode = authCode;
        this.password = password;
    }

    @Override
    public void onFailure(Object obj, okhttp3.Call call,
                          Response response)
    {
        // The cast expects the parsed object to be a CheckPhoneModel; any other type throws
        // ClassCastException before the fragment is told.
        handleFailure((CheckPhoneModel) obj, call, response);
    }

    @Override
    public void onSuccess(Object obj, okhttp3.Call call,
                          Response response)
    {
        handleSuccess((CheckPhoneModel) obj, call, response);
    }

    public void handleFailure(CheckPhoneModel checkphonemodel,
                              okhttp3.Call call, Response response)
    {
        fragment.onCheckPhoneFailed(checkphonemodel);
    }

    public void handleSuccess(CheckPhoneModel checkphonemodel,
                              okhttp3.Call call, Response response)
    {
        // Only the model's message goes on, together with the strings captured when the request
        // was made, so later edits to the input fields do not change what is registered.
        fragment.onRegisterResult(checkphonemodel.getMsg(), phone, authCode, password);
    }

    final String phone;
    final String authCode;
    final String password;
    final RegisterPhoneFragment fragment;
}
