/*
 * Retries the first-layer list on click. It switches the fragment's empty-state views, hiding one
 * and showing another, then requests the video list again.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.views;

import android.view.View;

class FirstLayerClickListener implements View.OnClickListener {

    private final FirstLayerVideoFragment fragment;

    FirstLayerClickListener(FirstLayerVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showEmptyState(1, View.GONE, View.VISIBLE);
        fragment.requestVideoList(1);
    }
}
