/*
 * Click handler for the cover screen's empty view. It switches the empty view to state 1, visible,
 * and requests covers again with request type 1.
 */
package com.zallarix.ccplayer.servicemodules.story.fragments;

import android.view.View;

class StoryCoverEmptyClickListener implements View.OnClickListener {
    final StoryCoverFragment fragment;

    StoryCoverEmptyClickListener(StoryCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setEmptyState(1, View.VISIBLE);
        fragment.loadCovers(1);
    }
}
