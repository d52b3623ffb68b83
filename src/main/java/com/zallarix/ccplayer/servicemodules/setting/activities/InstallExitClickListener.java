/*
 * Exit button of the version type 2 dialog offering to install an existing package: it posts an
 * IntValue of 2 on the default event bus and then closes the update screen.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.setting.models.IntValue;

import org.greenrobot.eventbus.EventBus;

class InstallExitClickListener implements View.OnClickListener {
    final SettingUpdateActivity activity;

    InstallExitClickListener(SettingUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new IntValue(2));
        activity.finish();
    }
}
