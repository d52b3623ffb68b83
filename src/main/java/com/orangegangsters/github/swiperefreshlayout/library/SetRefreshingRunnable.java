/*
 * Runnable that applies a stored refreshing state to the layout when run, passing false for the
 * notify argument.
 */
package com.orangegangsters.github.swiperefreshlayout.library;

class SetRefreshingRunnable implements Runnable {
    
    final SwipyRefreshLayout layout;
    final boolean refreshing;

    SetRefreshingRunnable(SwipyRefreshLayout layout_, boolean refreshing_) {
        this.layout = layout_;
        this.refreshing = refreshing_;
    }

    @Override
    public void run() {
        layout.setRefreshing(refreshing, false /* notify */);
    }
}
