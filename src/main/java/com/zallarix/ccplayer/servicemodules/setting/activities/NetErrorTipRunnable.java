/*
 * Shows the network error toast for the bind-account flow only while the static requestTime is
 * positive, and zeroes it before the toast so a second run shows nothing.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

class NetErrorTipRunnable implements Runnable {
    final SafePasswordDialogListener bindAcctActivity;

    NetErrorTipRunnable(SafePasswordDialogListener activity) {
        this.bindAcctActivity = activity;
    }

    @Override
    public void run() {
        if(SettingBindAcctActivity.requestTime > 0) {
            SettingBindAcctActivity.requestTime = 0;
            ToastUtil.showWithContext(bindAcctActivity.context, AppInfoUtil.getString2(R.string.net_error_tips));
        }
    }
}
