/*
 * Dialog confirm handler that starts the video CoverClickListener held back while asking about
 * mobile data.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import android.view.View;

class CoverListenerClickListener implements View.OnClickListener {
    final CoverClickListener coverListener;

    CoverListenerClickListener(CoverClickListener coverClickListener) {
        this.coverListener = coverClickListener;
    }

    @Override
    public void onClick(View view) {
        this.coverListener.playVideo();
    }
}
