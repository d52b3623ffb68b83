/*
 * Opens the quit dialog of the circle info screen by calling YXCircleInfoActivity.showQuitDialog
 * whenever the view is tapped.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.view.View;

class CircleInfoActionClickListener implements View.OnClickListener {

    final YXCircleInfoActivity activity;

    CircleInfoActionClickListener(YXCircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showQuitDialog();
    }
}
