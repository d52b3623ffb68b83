/*
 * Click handler that only closes the dialog open on the web screen held by the given download
 * callback, so nothing is loaded.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import android.view.View;

class CancelDownloadClickListener implements View.OnClickListener {

    private final DownloadApkCallback parent;

    CancelDownloadClickListener(DownloadApkCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.dismissDialog();
    }
}
