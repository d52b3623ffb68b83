/*
 * Handles the response to a request for one wall: success hands the returned wall to the detail
 * view to reload, and failure only ends its load-more state.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

class PhotoWallCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<PhotoWall>> {

    private final PhotoDetailView detailView;

    PhotoWallCallback(PhotoDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onFailure(LzyResponse<PhotoWall> result, okhttp3.Call call, Response response) {
        // Failure changes no data; it just stops the load-more indicator.
        detailView.onLoadMoreComplete();
    }

    @Override
    public void onSuccess(LzyResponse<PhotoWall> result, okhttp3.Call call, Response responses) {
        detailView.reloadWall(result.getData());
    }
}
