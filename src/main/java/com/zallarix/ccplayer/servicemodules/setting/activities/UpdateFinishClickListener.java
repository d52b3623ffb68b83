/*
 * Cancel button of the version type 1 download prompt; it only closes the update screen and posts
 * no event.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.view.View;

class UpdateFinishClickListener implements View.OnClickListener {
    /**
     * 更新Activity引用
     */
    final SettingUpdateActivity activity;

    UpdateFinishClickListener(SettingUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
