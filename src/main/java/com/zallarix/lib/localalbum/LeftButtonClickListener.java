package com.zallarix.lib.localalbum;

import android.view.View;

/**
 * The title bar's back button closes the album.
 */
class LeftButtonClickListener implements View.OnClickListener {

    final SystemAlbumActivity2 activity;

    LeftButtonClickListener(SystemAlbumActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No result is set here, so any result set earlier on the activity still applies.
        activity.finish();
    }
}
