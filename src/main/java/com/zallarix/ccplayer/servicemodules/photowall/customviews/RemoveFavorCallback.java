/*
 * Completes a remove-favor request started by PhotoDetailView.removeFavor, which has already
 * updated the view and posted the event. During conversion, a successful HTTP status deletes the
 * stored favor row for that photo and user. A failure shows the response description as a toast,
 * and success needs no further step.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import com.zallarix.ccplayer.servicemodules.database.PwFavorTable;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFCWrapper;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFavor;
import com.zallarix.widget.util.ToastUtil;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;

class RemoveFavorCallback extends JsonCallback<LzyResponse<PwFCWrapper>> {

    final PhotoDetailView view;
    final PwFavor favor;

    RemoveFavorCallback(PhotoDetailView view, PwFavor favor) {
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
        // With no parsed response the toast gets empty text.
        ToastUtil.show(view.getContext(), lzyResponse != null ? lzyResponse.getDesc() : "");
    }


    public void onFavorSuccess(LzyResponse<PwFCWrapper> lzyResponse, Call call, Response response) {

    }


    public LzyResponse<PwFCWrapper> convertResponse(Response response) throws JSONException {
        if (response.isSuccessful()) {
            // The row is deleted before the body is parsed, keyed by the photo id set in
            // removeFavor and the favor's user id.
            PwFavorTable.deleteByPidAndUid(favor.getPid(), favor.getUid());
        }
        return super.convertSuccess(response);
    }
}
