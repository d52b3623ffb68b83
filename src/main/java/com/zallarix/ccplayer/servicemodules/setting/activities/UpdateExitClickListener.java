/*
 * Exit button of the version type 2 download dialog: it posts an IntValue of 2 to the default
 * event bus and then closes the update screen, like the exit of the existing-package dialog.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.setting.models.IntValue;

import org.greenrobot.eventbus.EventBus;

class UpdateExitClickListener implements View.OnClickListener {
    /**
     * 更新Activity引用
     */
    final SettingUpdateActivity activity;

    UpdateExitClickListener(SettingUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new IntValue(2));
        activity.finish();
    }
}
