/*
 * Handles the reply to a wall delete confirmed from the list menu. A successful conversion drops
 * the cached row, and a failure shows the returned data as an error. A success removes the
 * selected wall from the in-memory list and tells the view.
 */
package com.zallarix.ccplayer.servicemodules.photowall.presenter;

import com.zallarix.ccplayer.servicemodules.database.PhotoWallTable;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;

class PhotoWallPresenterDeleteCallback extends com.lzy.okcallback.JsonCallback {

	final PhotoWallDeleteConfirmListener confirmListener;
	/**
	 * Captured at request time and used only for the cache delete.
	 */
	final int photoWallId;

	PhotoWallPresenterDeleteCallback(PhotoWallDeleteConfirmListener confirmListener, int photoWallId) {
		this.confirmListener = confirmListener;
		this.photoWallId = photoWallId;
	}

	/**
	 * 删除成功后就从数据库中删除
	 */
	@Override
	public Object convertSuccess(Response rawResponse) throws JSONException {
		// The cache row is removed only when the raw response and its body report success,
		// before the outcome is dispatched.
		Object result = super.convertSuccess(rawResponse);
		if (rawResponse.isSuccessful() && isSuccess(result)) {
			PhotoWallTable.deleteById(photoWallId);
		}

		return result;
	}

	@Override
	public void onFailure(Object o, Call call, Response rawResponse) {
		handleFailure((LzyResponse<String>) o, call, rawResponse);
	}

	@Override
	public void onSuccess(Object o, Call call, Response rawResponse) {
		handleSuccess((LzyResponse<String>) o, call, rawResponse);
	}

	public void handleFailure(LzyResponse<String> response, Call call, Response rawResponse) {
		confirmListener.menuListener.presenter.view.showError(response.getData());
	}

	public void handleSuccess(LzyResponse<String> response, Call call, Response rawResponse) {
		// The wall removed here is the presenter's selectedWall at reply time, while the cached
		// row was deleted by the id captured when the request was sent.
		confirmListener.menuListener.presenter.removeWall(confirmListener.menuListener.presenter.selectedWall);
		confirmListener.menuListener.presenter.view.onDeleteSuccess();
	}
}
