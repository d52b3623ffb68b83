/*
 * Confirm button of the mobile-data download prompt. It dismisses the activity's dialog, then
 * starts the APK download for the URL captured when the prompt was built.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.view.View;

class WebDownloadConfirmListener implements View.OnClickListener {

    final WebDownloadListener listener;
    final String url;

    WebDownloadConfirmListener(WebDownloadListener listener, String url) {
        this.listener = listener;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        listener.activity.dismissDialog();
        WebActivity.startApkDownload(url);
    }
}
