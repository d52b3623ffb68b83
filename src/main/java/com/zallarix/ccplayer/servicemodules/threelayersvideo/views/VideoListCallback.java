/*
 * Load results reported back to the view, each tagged with the request type that started it.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.views;

public interface VideoListCallback {
    void onListRefreshed(int requestType);

    void onListLoaded(int requestType, int dataSize, boolean hasMore);

    void onListError(String errorMsg, int requestType);
}
