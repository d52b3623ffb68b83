/*
 * Click handler that opens the account-binding settings screen from the web screen. The activity
 * id given at construction is passed on unchanged.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.setting.activities.SettingBindAcctActivity;

class BindPhoneClickListener implements View.OnClickListener {

    private final WebActivity activity;
    private final int activityId;

    BindPhoneClickListener(WebActivity activity, int activityId) {
        this.activity = activity;
        this.activityId = activityId;
    }

    @Override
    public void onClick(View v) {
        SettingBindAcctActivity.startByActivityId(activity, activityId);
    }
}
