/*
 * Retries the second layer on click. It switches the fragment's empty-state views, hiding one and
 * showing another, then requests page 0 again.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.views;

import android.view.View;

class SecondLayerClickListener implements View.OnClickListener {

    private final SecondLayerVideoFragment fragment;

    SecondLayerClickListener(SecondLayerVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showEmptyState(1, View.GONE, View.VISIBLE);
        fragment.requestPage(0);
    }
}
