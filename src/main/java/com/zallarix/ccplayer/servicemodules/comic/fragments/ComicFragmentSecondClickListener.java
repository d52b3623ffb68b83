/*
 * Second click handler with the same effect as the first: it sets the fragment's empty state to 1
 * as visible, then reloads page 1.
 */
package com.zallarix.ccplayer.servicemodules.comic.fragments;

import android.view.View;

class ComicFragmentSecondClickListener implements View.OnClickListener {
    final ComicFragment fragment;

    ComicFragmentSecondClickListener(ComicFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onClick(View v) {
        fragment.setEmptyState(1, View.VISIBLE);
        fragment.loadPage(1);
    }
}
