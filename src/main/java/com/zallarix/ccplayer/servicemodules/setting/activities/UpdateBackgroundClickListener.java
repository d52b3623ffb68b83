/*
 * Background button of the download progress dialog: it marks the download record to send
 * notifications and closes the update screen, and closing detaches the progress listener from that
 * record.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.view.View;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;

class UpdateBackgroundClickListener implements View.OnClickListener {
    final SettingUpdateActivity activity;

    UpdateBackgroundClickListener(SettingUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DownloadInfo doInfo = DownloadManager.getInstance().getDownloadInfo(activity.downloadUrl);
        if (doInfo != null) {
            doInfo.setSendNotification(true);
        }
        activity.finish();
    }
}
