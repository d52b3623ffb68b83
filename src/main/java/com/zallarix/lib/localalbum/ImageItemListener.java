package com.zallarix.lib.localalbum;

import android.view.View;

/**
 * A tap on a page shows or hides the bars.
 */
class ImageItemListener implements View.OnClickListener {

    final BrowserAlbumLargeImagesActivity activity;

    ImageItemListener(BrowserAlbumLargeImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tap flips the bars; the shown or hidden state is kept in the activity.
        activity.toggleChrome();
    }
}
