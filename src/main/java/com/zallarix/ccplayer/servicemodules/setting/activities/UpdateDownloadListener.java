/*
 * Feeds download callbacks into the update screen. The one-argument a copies progress into the
 * progress dialog. b dismisses that dialog and closes the screen. The three-argument a does the
 * same after a failure toast, and also logs the URL and stack when logging is on.
 */
package com.zallarix.ccplayer.servicemodules.setting.activities;

import com.zallarix.util.AppLogger;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okserver.download.DownloadInfo;

/**
 * 更新下载事件
 */
class UpdateDownloadListener extends com.lzy.okserver.listener.DownloadListener {
    /**
     * 更新Activity引用
     */
    final SettingUpdateActivity activity;

    UpdateDownloadListener(SettingUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(DownloadInfo downloadInfo) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", activity.getClassSimpleName() + " progress = " + downloadInfo.getProgress());
        }
        // Progress is scaled by 100 and truncated to an int, so a value of 0.457 shows as 45.
        activity.progressDialog.setProgress((int) (downloadInfo.getProgress() * 100));
    }

    @Override
    public void b(DownloadInfo downloadInfo) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.finish();
    }

    @Override
    public void a(DownloadInfo downloadInfo, String url, Exception e) {
        ToastUtil.show( "更新App失败");
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        // Logging comes after the toast and dialog cleanup, and runs only when logging is enabled.
        if (AppLogger.isLogEnabled()) {
            AppLogger.warn(activity.getClassSimpleName(), url);
            AppLogger.debugWithStack(activity.getClassSimpleName(), e);
        }
        activity.finish();
    }
}
