package com.zallarix.ccplayer.servicemodules.setting.activities;

import com.zallarix.widget.util.ToastUtil;

/**
 * Timeout for the privacy switch request.
 */
class PrivacyTimeoutRunnable implements Runnable {

    final SettingPrivacyActivity activity;

    PrivacyTimeoutRunnable(SettingPrivacyActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // A positive requestTime means no response cleared it; the switch is turned back to
        // its previous state.
        if(activity.requestTime > 0){
            activity.requestTime = 0;
            // 将switchState变回去
            activity.hideProcessingDialog();
            ToastUtil.showToast(activity.getApplicationContext(), activity.noNetWorkTips);
            activity.pendingSwitch.setSwitchState(!activity.pendingSwitch.getSwitchState());
        }
    }
}
