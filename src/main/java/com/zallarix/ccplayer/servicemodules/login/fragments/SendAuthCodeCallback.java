package com.zallarix.ccplayer.servicemodules.login.fragments;

import com.lzy.okcallback.SimpleResponse;
import com.lzy.okcallback.b;

import okhttp3.al;
import okhttp3.f;

/**
 * Turns network callbacks into fragment calls. Results are cast to SimpleResponse, and the
 * fragment applies the 10 s staleness check.
 */
class SendAuthCodeCallback extends b {

    final RegisterPhoneFragment fragment;

    SendAuthCodeCallback(RegisterPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object result, f call, al response) {
        handleFailure((SimpleResponse) result, call, response);
    }

    @Override
    public void onSuccess(Object result, f call, al response) {
        handleSuccess((SimpleResponse) result, call, response);
    }

    public void handleFailure(SimpleResponse result, f call, al response) {
        fragment.onSendFailed(result);
    }

    public void handleSuccess(SimpleResponse result, f call, al response) {
        fragment.onAuthCodeSent();
    }
}
