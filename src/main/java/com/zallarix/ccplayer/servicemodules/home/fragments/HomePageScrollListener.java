package com.zallarix.ccplayer.servicemodules.home.fragments;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/**
 * Pauses image loading while the feed scrolls or flings, and runs the banner's auto-scroll only
 * while the list is at its top.
 */
class HomePageScrollListener extends PauseOnScrollListener {

    final YouXinPageFragment fragment;

    HomePageScrollListener(YouXinPageFragment fragment, ImageLoader imageLoader, boolean pauseOnScroll,
                           boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // super runs first so image loading is still paused and resumed.
        super.onScrollStateChanged(view, scrollState);
        // Only when idle, when the list is at rest and its final position shows whether it is at
        // the top.
        if (scrollState == SCROLL_STATE_IDLE) {
            fragment.updateAutoScroll();
        }
    }
}
