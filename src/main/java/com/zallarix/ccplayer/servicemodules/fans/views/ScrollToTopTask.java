/*
 * Runnable posted by listToTop that selects row 0 of the fragment's list when it runs.
 */
package com.zallarix.ccplayer.servicemodules.fans.views;

class ScrollToTopTask implements Runnable {
    final FansFragment fragment;

    ScrollToTopTask(FansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getListView().setSelection(0);
    }
}
