package com.zallarix.ccplayer.servicemodules.setting.fragments;

import com.lzy.okcallback.SimpleResponse;

import okhttp3.al;

/**
 * Report succeeded: full logout. Report failed: local logout only.
 */
class LogoutCallback extends com.lzy.okcallback.b {

    final LogoutClickListener clickListener;

    LogoutCallback(LogoutClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(Object data, okhttp3.f call, al response) {
        handleFailure((SimpleResponse) data, call, response);
    }

    @Override
    public void onSuccess(Object data, okhttp3.f call, al response) {
        handleSuccess((SimpleResponse) data, call, response);
    }

    public void handleFailure(SimpleResponse data, okhttp3.f call, al response) {
        // Only this path hides the dialog here; in the other path the EBLogout handler hides it.
        clickListener.fragment.hideProcessingDialog();
        SettingFragment.logout(true);
    }

    public void handleSuccess(SimpleResponse data, okhttp3.f call, al response) {
        SettingFragment.logout(false);
    }
}
