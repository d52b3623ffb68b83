/*
 * Writes the result of an add-favor request back into the PwFavor built by
 * PhotoDetailView.addFavor, then reports the outcome as a toast. The JSON library calls
 * convertSuccess first, which parses the body and, for a successful HTTP status, copies the server
 * id and a state into the favor. onSuccess or onFailure then shows the response's description.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import com.zallarix.ccplayer.servicemodules.photowall.models.PwFCWrapper;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFavor;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

import com.zallarix.ccplayer.servicemodules.community.GameStrategyDetailPresenter;

class AddFavorCallback extends JsonCallback<LzyResponse<PwFCWrapper>> {

    final PhotoDetailView view;
    final PwFavor favor;

    AddFavorCallback(PhotoDetailView view, PwFavor favor) {
        this.view = view;
        this.favor = favor;
    }

    @Override
    public LzyResponse<PwFCWrapper> convertSuccess(Response response) throws JSONException {
        return convertResponse(response);
    }

    @Override
    public void onFailure(LzyResponse<PwFCWrapper> lzyResponse, Call call, Response response) {
        showError(lzyResponse, call, response);
    }

    @Override
    public void onSuccess(LzyResponse<PwFCWrapper> lzyResponse, Call call, Response response) {
        onFavorSuccess(lzyResponse, call, response);
    }

    public void showError(LzyResponse<PwFCWrapper> lzyResponse, Call call, Response response) {
        // With no parsed response the toast gets empty text instead of a description.
        ToastUtil.show(view.getContext(), lzyResponse != null ? lzyResponse.getDesc() : "");
    }


    public void onFavorSuccess(LzyResponse<PwFCWrapper> lzyResponse, Call call, Response response) {
        GameStrategyDetailPresenter.showToast(lzyResponse.getDesc());
    }


    public LzyResponse<PwFCWrapper> convertResponse(Response response) throws JSONException {
        // Parsing must come first because the server id is read from the parsed data.
        LzyResponse<PwFCWrapper> commentObj = super.convertSuccess(response);
        if (response.isSuccessful()) {
            // Replaces the negative placeholder id set in addFavor with the id from the response.
            favor.setId(commentObj.getData().getId());
            favor.setState(1);
        }
        return commentObj;
    }
}
