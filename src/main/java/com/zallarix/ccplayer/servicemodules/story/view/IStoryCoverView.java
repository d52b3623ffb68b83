package com.zallarix.ccplayer.servicemodules.story.view;

/**
 * A screen that shows story covers loaded by a StoryCoverPresenter.
 */
public interface IStoryCoverView {
    /**
     * requestType is the loadType that was passed to requestCovers.
     */
    void onLoadError(String result, int requestType);

    /**
     * type is the loadType that was passed to requestCovers.
     */
    void onRefreshTab(int type, boolean hasMore);

    /** Cached covers are ready. */
    void onRefreshRequested();
}
