/*
 * Closes the PhotoWallPublishActivity it was built with when clicked; shouldExit there passes it
 * as the confirm action of its leave-page dialog.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {
    final PhotoWallPublishActivity activity;

    FinishClickListener(PhotoWallPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
