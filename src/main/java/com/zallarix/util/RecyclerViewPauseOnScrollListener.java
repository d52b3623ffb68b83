/*
 * Each scroll-state change first pauses or resumes the ImageLoader given to the constructor, then
 * goes on to the wrapped listener; onScrolled only forwards. No state is kept besides the
 * constructor's settings.
 */
package com.zallarix.util;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses the image loader while a RecyclerView scrolls (pauseOnScroll) or flings (pauseOnFling)
 * and resumes it when the list stops; scroll events are handed on to the given listener.
 */
public class RecyclerViewPauseOnScrollListener extends RecyclerView.OnScrollListener {

    private final ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;
    /**
     * This may be null, and both callbacks check it before forwarding.
     */
    private final RecyclerView.OnScrollListener externalListener;

    public RecyclerViewPauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling,
                                             RecyclerView.OnScrollListener customListener) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
        this.externalListener = customListener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            // resume is called on every idle state, whatever the two flags say.
            case RecyclerView.SCROLL_STATE_IDLE:
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnScroll) {
                    imageLoader.pause();
                }
                break;
            // Settling is the list moving on its own after release, as in a fling, so pauseOnFling
            // governs it and pauseOnScroll governs dragging.
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
            default:
                break;
        }
        // Forwarding comes after the loader update, so the wrapped listener sees the loader
        // already paused or resumed.
        if (externalListener != null) {
            externalListener.onScrollStateChanged(recyclerView, newState);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (externalListener != null) {
            externalListener.onScrolled(recyclerView, dx, dy);
        }
    }
}
