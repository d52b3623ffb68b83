/*
 * Saves the circle QR image off the UI thread by submitting a SaveQrRunnable to the app executor.
 * That task reaches the activity through this listener.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.view.View;

import com.zallarix.ccplayer.app.AppContext;

class SaveQrClickListener implements View.OnClickListener {

    final YXCircleInfoActivity activity;

    SaveQrClickListener(YXCircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppContext.getInstance().executeTask(new SaveQrRunnable(this));
    }
}
