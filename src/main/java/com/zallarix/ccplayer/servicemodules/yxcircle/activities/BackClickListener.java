/*
 * Makes a tapped view act like the back key by calling YXCircleInfoActivity.onBackPressed on each
 * click.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final YXCircleInfoActivity activity;

    BackClickListener(YXCircleInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
