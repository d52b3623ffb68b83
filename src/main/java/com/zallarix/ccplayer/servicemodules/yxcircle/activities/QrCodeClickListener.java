/*
 * Starts QR generation off the UI thread by handing a QrCodeGenerateRunnable to the app executor.
 * That task reaches the activity through this listener.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.view.View;

import com.zallarix.ccplayer.app.AppContext;

class QrCodeClickListener implements View.OnClickListener {

    final YXCircleInfoActivity activity;

    QrCodeClickListener(YXCircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppContext.getInstance().executeTask(new QrCodeGenerateRunnable(this));
    }
}
