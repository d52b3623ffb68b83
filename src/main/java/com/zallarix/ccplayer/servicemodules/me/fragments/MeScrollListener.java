/*
 * Toggles MeFragment's title bar as its list scrolls: the title text and bottom line are hidden
 * only while the list rests at its very top, and shown otherwise.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.view.View;
import android.widget.AbsListView;

class MeScrollListener implements AbsListView.OnScrollListener {
    final MeFragment fragment;

    MeScrollListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int
            visibleItemCount, int totalItemCount) {
        View topView = fragment.listView.getChildAt(0);
        // Top edge of the first child view; scrolling 10 px into the first row gives -10, which
        // counts as scrolled. An empty list counts as 0.
        int scrollY = topView == null ? 0 : topView.getTop();
        if (scrollY == 0 && firstVisibleItem == 0) {
            fragment.setTitleBarTextVisibility(View.GONE);
            fragment.mTitleBar.hideBottomLine();
        } else {
            fragment.setTitleBarTextVisibility(View.VISIBLE);
            fragment.mTitleBar.showBottomLine();
        }
    }
}
