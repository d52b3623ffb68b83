/*
 * Calls BasePhotoFragment.loadMore when the photo wall is scrolled down near its end, using the
 * fragment's loaded flag so that one request is not started twice.
 */
package com.zallarix.ccplayer.servicemodules.me.fragments;

import android.support.v7.widget.RecyclerView;

class PhotoWallScrollListener extends RecyclerView.OnScrollListener {
    final BasePhotoFragment fragment;

    PhotoWallScrollListener(BasePhotoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!fragment.loaded) {
            if (dy > 0) {
                int lastItemPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView
                        .getChildCount() - 1));
                // Within five items of the end: with 40 items, positions 35 and up trigger.
                if (lastItemPosition >= recyclerView.getAdapter().getItemCount() - 5) {
                    // Set before loadMore so that later scroll events do nothing until the flag is
                    // false again.
                    fragment.loaded = true;
                    fragment.loadMore();
                }
            }
        }
    }
}
