/*
 * Runnable that selects the stored position in the directory fragment's list view, so the
 * selection can be queued and applied later.
 */
package com.zallarix.ccplayer.servicemodules.comic.fragments;

class ScrollToPositionTask implements Runnable {
    final ComicDirectoryFragment fragment;
    final int position;

    ScrollToPositionTask(ComicDirectoryFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override public void run() {
        fragment.getListView().setSelection(position);
    }
}
