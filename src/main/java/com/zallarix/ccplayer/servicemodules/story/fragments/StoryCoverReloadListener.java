/*
 * Retry handler for the cover screen's empty view. It sets empty state 1 as visible, then reloads
 * covers with request type 1, the same steps as StoryCoverEmptyClickListener.
 */
package com.zallarix.ccplayer.servicemodules.story.fragments;

import android.view.View;

class StoryCoverReloadListener implements View.OnClickListener {
    final StoryCoverFragment fragment;

    StoryCoverReloadListener(StoryCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.setEmptyState(1, View.VISIBLE);
        fragment.loadCovers(1);
    }
}
