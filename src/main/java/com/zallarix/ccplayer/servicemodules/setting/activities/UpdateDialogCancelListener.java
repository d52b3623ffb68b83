/*
 * Finishes the update screen when the version type 1 download prompt is cancelled, calling finish
 * on the activity reference it stores.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.DialogInterface;

/**
 * 更新取消监听
 */
class UpdateDialogCancelListener extends SettingUpdateActivity.WeakCancelListener {
    /**
     * 更新Activity引用
     */
    final SettingUpdateActivity activity;

    UpdateDialogCancelListener(SettingUpdateActivity activity, SettingUpdateActivity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
