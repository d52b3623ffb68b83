/*
 * Closes the update screen when the cancel button is tapped on the prompt offering to install an
 * already downloaded package.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.view.View;

class ExitFinishClickListener implements View.OnClickListener {
    /**
     * 更新Activity引用
     */
    final SettingUpdateActivity activity;

    ExitFinishClickListener(SettingUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
