/*
 * Handles the positive button of the logout confirmation dialog. It shows a progress dialog with
 * the exiting text and then reports the platform to the server. LogoutCallback completes the
 * logout whether the request succeeds or fails.
 */
package com.zallarix.ccplayer.servicemodules.setting.fragments;

import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

class LogoutClickListener implements View.OnClickListener{

    final SettingFragment fragment;

    LogoutClickListener(SettingFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showProcessingDialog2(AppInfoUtil.getString2(R.string.exiting) , true);
        ApiRequests.reportAppPlatform(this.fragment, new LogoutCallback(this));
    }
}
