/*
 * Extends the image loader's pause-on-scroll listener so that, after the base class has handled
 * pausing image loads, the trends fragment also gets each scroll state change for its load-more
 * logic on its refresh list view.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.widget.AbsListView;

import com.zallarix.lib.localalbum.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

class GameTrendsScrollListener extends PauseOnScrollListener {

    final GameTrendsFragment fragment;

    GameTrendsScrollListener(GameTrendsFragment gameTrendsFragment, ImageLoader loader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(loader, pauseOnScroll, pauseOnFling);
        this.fragment = gameTrendsFragment;
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        super.onScrollStateChanged(absListView, scrollState);
        this.fragment.onLoadMoreScrollState(this.fragment.getRefreshListView(), scrollState);
    }
}
