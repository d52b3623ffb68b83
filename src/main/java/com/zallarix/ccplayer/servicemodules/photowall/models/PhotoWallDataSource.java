/*
 * Defines the contract for keeping a list of photo walls and loading pages of them, with results
 * reported to a LoadCallback as cached data, success with a more-pages flag, or failure.
 */
package com.zallarix.ccplayer.servicemodules.photowall.models;

import java.util.ArrayList;

public interface PhotoWallDataSource {
    public ArrayList<PhotoWall> getWalls();

    public void removeWall(PhotoWall wall);

    public void loadWalls(Object tag, int mode, LoadCallback callback);

    public void fetchWalls(Object tag, int type, int subType, int mode, LoadCallback callback);

    public interface LoadCallback {
        public void onCacheLoaded(ArrayList<PhotoWall> result);
        /**
         * hasMore tells the caller whether to keep paging; the store's callback sets it from
         * whether the page just loaded had items.
         */
        public void onLoadSuccess(String desc, boolean hasMore);
        public void onLoadFailed(String desc, int code);
    }
}
