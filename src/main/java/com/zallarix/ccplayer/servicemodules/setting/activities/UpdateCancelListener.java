/*
 * Finishes the update screen through its stored strong reference when the install prompt for an
 * existing package is cancelled.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.DialogInterface;

/**
 * 更新取消点击事件
 */
class UpdateCancelListener extends SettingUpdateActivity.WeakCancelListener {
    /**
     * 更新Activity引用
     */
    final SettingUpdateActivity activity;

    UpdateCancelListener(SettingUpdateActivity activity, SettingUpdateActivity activity2) {
        super(activity2);
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
