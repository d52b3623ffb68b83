/*
 * Turns data-source load events into view updates for the presenter's wall list. A cache hit
 * refreshes the list, a success shows the loaded state with an empty-list message chosen by the
 * presenter's type, and a failure passes the message on.
 */
package com.zallarix.ccplayer.servicemodules.photowall.presenter;

import com.zallarix.ccplayer.servicemodules.emptyview.EmptyViewText;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWallDataSource;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

class PhotoWallLoadCallback implements PhotoWallDataSource.LoadCallback {

    final PhotoWallPresenter presenter;

    PhotoWallLoadCallback(PhotoWallPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCacheLoaded(ArrayList<PhotoWall> result) {
        // The cached result argument is not passed to the view.
        presenter.view.refreshList();
    }

    @Override
    public void onLoadSuccess(String message, boolean manual) {
        // Stays empty for any type other than 0 or 1; type 1 gets the no-album tip and type 0 the
        // no-content tip.
        @SuppressWarnings("UnusedAssignment") String emptyText = "";
        if (presenter.type == 1) {
            emptyText = EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.no_album_empty_tips), "(一。一;;)", true);
        } else if (presenter.type == 0) {
            emptyText = EmptyViewText.buildEmptyText(AppInfoUtil.getString2(R.string.no_content_empty_tips), "(一。一;;)", true);
        }
        presenter.view.showCommentsLoaded(emptyText, message, manual);
    }

    @Override
    public void onLoadFailed(String message, int type) {
        presenter.view.onLoadFailed(message);
    }

}
