/*
 * Keeps photo walls in an in-memory list and fills that list through paged API requests. loadWalls
 * and fetchWalls both take a paging cursor from the last wall held. They then pass a
 * WallResponseCallback that writes results back into this same list. So the list is shared state
 * between this store and every callback it creates, and it grows across load-more calls.
 */
package com.zallarix.ccplayer.servicemodules.photowall.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.util.ListUtil;

import java.util.ArrayList;

public class PhotoWallStore implements PhotoWallDataSource {
    /**
     * Package-private so WallResponseCallback can clear and fill it directly.
     */
    ArrayList<PhotoWall> walls = new ArrayList<PhotoWall>();

    @Override
    public ArrayList<PhotoWall> getWalls() {
        return walls;
    }

    @Override
    public void removeWall(PhotoWall wall) {
        walls.remove(wall);
    }

    @Override
    public void loadWalls(Object tag, int mode, LoadCallback callback) {
        int wallId = lastWallId(mode);
        ApiRequests.getPhotoWalls(tag, mode, wallId, wrapCallback(mode, callback));
    }

    @Override
    public void fetchWalls(Object tag, int type, int subType, int mode, LoadCallback callback) {
        int wallId = lastWallId(mode);
        ApiRequests.getPhotoWallsBySearch(tag, wallId, type, subType, wrapCallback(mode, callback));
    }

    /**
     * Gives 0 for a refresh mode or when no last wall is found, so paging starts over. Otherwise
     * it gives the id of the last wall held; for example, walls ending at id 87 give a cursor of
     * 87 for the next page.
     */
    private int lastWallId(int mode) {
        if (!BaseXListViewActivity.isTypeRefresh(mode)) {
            PhotoWall wall = ListUtil.getLastItem(walls);
            if (wall != null) {
                return wall.getId();
            }
        }
        return 0;
    }

    private com.lzy.okcallback.JsonCallback wrapCallback(int mode, LoadCallback callback) {
        // The mode is captured so the response can decide whether to replace or append to the
        // list.
        return new WallResponseCallback(this, callback, mode);
    }
}
