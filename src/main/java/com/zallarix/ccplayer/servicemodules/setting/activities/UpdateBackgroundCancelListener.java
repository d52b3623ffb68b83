/*
 * Handles cancellation of the download progress dialog: the download record is marked to send
 * notifications, and the update screen closes, which also detaches its progress listener.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import android.content.DialogInterface;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;

class UpdateBackgroundCancelListener implements DialogInterface.OnCancelListener {
    /** 更新Activity引用 */
    final SettingUpdateActivity activity;

    UpdateBackgroundCancelListener(SettingUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DownloadInfo doInfo = DownloadManager.getInstance().getDownloadInfo(activity.downloadUrl);
        // With no record for the URL there is nothing to mark, but the screen still closes.
        if (doInfo != null) {
            doInfo.setSendNotification(true);
        }
        activity.finish();
    }
}
