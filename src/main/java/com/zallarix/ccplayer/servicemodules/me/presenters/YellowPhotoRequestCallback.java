/*
 * Handles the photo list request for a tapped set. Success and failure both close the processing
 * dialog, and only success hands the set ID and the photo list to the view.
 */
package com.zallarix.ccplayer.servicemodules.me.presenters;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoList;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

class YellowPhotoRequestCallback extends com.lzy.okcallback.JsonCallback {

    final YellowPhotoPresenter presenter;
    final int position;

    YellowPhotoRequestCallback(YellowPhotoPresenter presenter, int position){
        this.presenter = presenter;
        // onPhotoClick passes the photo set ID here, so position holds that ID.
        this.position = position;
    }
    @Override
    public void onSuccess(Object photoList, Call call, Response response) {
        // The untyped object is cast to an LzyResponse, and the typed handler reads the PhotoList
        // through getData.
        onRequestSuccess((LzyResponse) photoList, call, response);
    }

    @Override
    public void onFailure(Object response, Call call, Response rawResponse) {
        onRequestFailed((LzyResponse) response, call, rawResponse);
    }

    public void onRequestSuccess(LzyResponse<PhotoList> photoList, Call call, Response response) {
        presenter.view.hideProcessingDialog();
        presenter.view.onPhotosLoaded(position,photoList.getData());
    }

    public void onRequestFailed(LzyResponse<PhotoList> response, Call call, Response rawResponse) {
        presenter.view.hideProcessingDialog();
    }
}
