/*
 * Decides how a download requested by the web view begins. On a mobile network it first asks the
 * user through a dialog whose two buttons are WebDownloadCancelListener and
 * WebDownloadConfirmListener. On any other network it starts the APK download at once.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.webkit.DownloadListener;

import com.zallarix.lib.network.api.NetworkUtils;
import com.jiajiu.yxdm.R;

class WebDownloadListener implements DownloadListener {

    final WebActivity activity;

    WebDownloadListener(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

        // Only the URL is used; the user agent, content disposition, MIME type and length are
        // ignored.
        if (NetworkUtils.isMobileNetwork()) {
            activity.showCommonDialog(activity.getString(R.string.is_need_download), null, "暂不下载",
                    new WebDownloadCancelListener(this),
                    "继续下载",
                    new WebDownloadConfirmListener(this, url));
        } else {
            WebActivity.startApkDownload(url);
        }
    }
}
