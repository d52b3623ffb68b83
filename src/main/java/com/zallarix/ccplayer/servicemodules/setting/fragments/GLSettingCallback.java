/*
 * Receives the reply to the extend-data request for GLSettingFragment. The untyped callbacks cast
 * the payload and forward it: success passes the payload's data to showExtend, and failure calls
 * onExtendRequestFailed, which does nothing.
 */
package com.zallarix.ccplayer.servicemodules.setting.fragments;

import com.zallarix.ccplayer.servicemodules.discovery.models.Extend;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class GLSettingCallback extends com.lzy.okcallback.JsonCallback {

    final GLSettingFragment fragment;

    GLSettingCallback(GLSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(Object data, okhttp3.Call call, Response response) {
        // The cast assumes the library delivers an LzyResponse; any other payload type throws
        // ClassCastException.
        handleFailure((LzyResponse) data, call, response);
    }

    @Override
    public void onSuccess(Object data, okhttp3.Call call, Response response) {
        handleSuccess((LzyResponse) data, call, response);
    }

    public void handleFailure(LzyResponse<Extend> data, okhttp3.Call call, Response response) {
        fragment.onExtendRequestFailed();
    }

    public void handleSuccess(LzyResponse<Extend> data, okhttp3.Call call, Response response) {
        fragment.showExtend(data.getData());
    }
}
