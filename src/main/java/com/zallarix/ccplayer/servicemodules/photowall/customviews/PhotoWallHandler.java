/*
 * Runs messages for the photo detail view. A message with what 1 carries a PhotoWall whose
 * comments and favors are merged into the wall already shown. The view is then rebound and its
 * comments reloaded.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import android.os.Message;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.zallarix.util.HandlerHolder;

class PhotoWallHandler extends HandlerHolder {

    private final PhotoDetailView detailView;

    PhotoWallHandler(PhotoDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onHandleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // A what-1 message without an object is dropped, and any other what value is
                // ignored.
                if (msg.obj == null) {
                    return;
                }
                PhotoWall photoWall = (PhotoWall) msg.obj;
                detailView.photoWall.addComment(photoWall.getPwComments());
                detailView.photoWall.addFavor(photoWall.getPwFavors());
                // The merge runs before the rebind, so bindData2 sees the combined comment and
                // favor lists.
                detailView.bindData2();
                detailView.loadComments();
                break;
        }
    }
}
