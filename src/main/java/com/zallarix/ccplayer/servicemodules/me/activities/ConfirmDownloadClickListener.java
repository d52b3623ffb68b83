/*
 * Click handler for the confirm button of the mobile-network download prompt. It closes the
 * dialog, then loads the stored URL in the web screen's WebView.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.view.View;

class ConfirmDownloadClickListener implements View.OnClickListener {

    private final DownloadApkCallback parent;
    private final String urlStr;

    ConfirmDownloadClickListener(DownloadApkCallback parent, String urlStr) {
        this.parent = parent;
        this.urlStr = urlStr;
    }

    @Override
    public void onClick(View v) {
        parent.activity.dismissDialog();
        parent.activity.mWebView.loadUrl(urlStr);
    }
}
