/*
 * Closes the mobile-data download prompt shown by WebDownloadListener without starting the
 * download, by dismissing the activity's dialog.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.view.View;

class WebDownloadCancelListener implements View.OnClickListener {

    final WebDownloadListener listener;

    WebDownloadCancelListener(WebDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.activity.dismissDialog();
    }
}
