/*
 * Attached to the sign-in dialog: each time that dialog closes, a new object from
 * SettingFactory.create() is posted on the default EventBus.
 */
package com.zallarix.ccplayer.base;

import android.content.DialogInterface;

import com.zallarix.ccplayer.servicemodules.setting.models.SettingFactory;

class SettingsRefreshListener implements DialogInterface.OnDismissListener {
    final DialogManager dialogManager;

    SettingsRefreshListener(DialogManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        org.greenrobot.eventbus.EventBus.getDefault().post(SettingFactory.create());
    }
}
