/*
 * Delayed check scheduled by PasswordConfirmListener after a password request is sent. If
 * SettingBindAcctActivity.requestTime is still positive when this runs, it resets the value to 0
 * and shows the network-error toast. Because it zeroes the value first, a second run for the same
 * recorded time shows nothing.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import com.zallarix.util.AppInfoUtil;
import com.zallarix.widget.util.ToastUtil;
import com.jiajiu.yxdm.R;

class NetTimeoutRunnable implements Runnable {

    final PasswordConfirmListener dialogListener;

    NetTimeoutRunnable(PasswordConfirmListener dialogListener){
        this.dialogListener = dialogListener;
    }

    @Override
    public void run() {
        if(SettingBindAcctActivity.requestTime > 0){
            SettingBindAcctActivity.requestTime = 0;
            // The toast uses the context stored in the dialog listener, not the activity.
            ToastUtil.showToast(dialogListener.context, AppInfoUtil.getString2(R.string.net_error_tips));
        }
    }
}
