package com.zallarix.ccplayer.servicemodules.me.presenters;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoList;
import com.lzy.okcallback.LzyResponse;

import okhttp3.al;
import okhttp3.f;

/**
 * Result of one album request; position holds the clicked set's id, not a list index.
 */
class YellowPhotoRequestCallback extends com.lzy.okcallback.b {

    final YellowPhotoPresenter presenter;
    final int position;

    YellowPhotoRequestCallback(YellowPhotoPresenter presenter, int position){
        this.presenter = presenter;
        this.position = position;
    }
    @Override
    public void onSuccess(Object photoList, f call, al response) {
        // The cast assumes a LzyResponse whose data is a PhotoList.
        onRequestSuccess((LzyResponse) photoList, call, response);
    }

    @Override
    public void onFailure(Object response, f call, al rawResponse) {
        onRequestFailed((LzyResponse) response, call, rawResponse);
    }

    public void onRequestSuccess(LzyResponse<PhotoList> photoList, f call, al response) {
        // The dialog is hidden on both outcomes, so it never stays open.
        presenter.view.hideProcessingDialog();
        presenter.view.onPhotosLoaded(position,photoList.getData());
    }

    /**
     * A failure only hides the dialog; the user sees no message.
     */
    public void onRequestFailed(LzyResponse<PhotoList> response, f call, al rawResponse) {
        presenter.view.hideProcessingDialog();
    }
}
