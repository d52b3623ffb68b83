/*
 * Click handler that sets the fragment's empty state to 1 with View.VISIBLE and then asks it to
 * load page 1 again.
 */
package com.zallarix.ccplayer.servicemodules.comic.fragments;

import android.view.View;

class ComicFragmentClickListener implements View.OnClickListener {
    final ComicFragment fragment;

    ComicFragmentClickListener(ComicFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        fragment.setEmptyState(1, View.VISIBLE);
        fragment.loadPage(1);
    }
}
