/*
 * Finishes the logout once reportAppPlatform replies. On failure it hides the progress dialog and
 * logs out locally only, through logout(true). On success it calls logout(false); with sockets
 * enabled this sends the logout protocol message, and the fragment's EBLogout handler hides the
 * dialog.
 */
package com.zallarix.ccplayer.servicemodules.setting.fragments;

import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;

class LogoutCallback extends com.lzy.okcallback.JsonCallback {

    final LogoutClickListener clickListener;

    LogoutCallback(LogoutClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(Object data, okhttp3.Call call, Response response) {
        handleFailure((SimpleResponse) data, call, response);
    }

    @Override
    public void onSuccess(Object data, okhttp3.Call call, Response response) {
        handleSuccess((SimpleResponse) data, call, response);
    }

    public void handleFailure(SimpleResponse data, okhttp3.Call call, Response response) {
        clickListener.fragment.hideProcessingDialog();
        SettingFragment.logout(true);
    }

    public void handleSuccess(SimpleResponse data, okhttp3.Call call, Response response) {
        SettingFragment.logout(false);
    }
}
