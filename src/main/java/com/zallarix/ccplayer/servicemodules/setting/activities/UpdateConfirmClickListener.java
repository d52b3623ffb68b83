/*
 * Confirm button of the mobile-network warning: it starts the download once the user accepts the
 * data use.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.Context;
import android.view.View;

class UpdateConfirmClickListener implements View.OnClickListener {
    /** 更新Activity引用 */
    final SettingUpdateActivity activity;
    /** 内容对象 */
    final Context context;

    UpdateConfirmClickListener(SettingUpdateActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // For version type 2 the locked download dialog is dismissed first, so only the progress
        // dialog is left.
        if (activity.versionType == 2 && activity.confirmDialog != null) {
            activity.confirmDialog.dismiss();
        }
        activity.startDownload(context);
    }
}
