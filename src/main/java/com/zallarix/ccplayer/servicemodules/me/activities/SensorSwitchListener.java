/*
 * Switch handler for the shake option in the settings list. It stores the state as 1 or 0, then
 * registers or unregisters the activity's sensor listener to match.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.ccplayer.base.BaseActivity;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.widget.AppSwitchButton;

class SensorSwitchListener implements AppSwitchButton.OnSwitchListener {

    private final SettingAdapter adapter;

    SensorSwitchListener(SettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSwitch(AppSwitchButton switchButton, boolean switchState) {
        AppSettings.setShakeDialogFlag(switchState ? 1 : 0);
        // The adapter's context is cast, so the adapter must be built with a BaseActivity.
        BaseActivity activity = (BaseActivity) adapter.context;
        if (activity != null) {
            if (switchState) {
                activity.registerSensorEvenListener();
            } else {
                activity.unregisterSensorEvenListener();
            }
        }
    }
}
