/*
 * Handles the server reply to a photo-wall delete started from the detail screen. When conversion
 * succeeds, it drops the matching cached row. A failure then shows a toast on the detail activity,
 * and a success calls that activity's own delete handler; both reach the activity through the
 * listener reference.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import com.zallarix.ccplayer.servicemodules.database.PhotoWallTable;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;

class PhotoWallDeleteCallback extends com.lzy.okcallback.JsonCallback {

	final PhotoWallDeleteClickListener listener;
	/**
	 * Captured when the request is sent, so the row deleted is the one shown then, even if the
	 * pager moves before the reply arrives.
	 */
	final int photoWallId;

	PhotoWallDeleteCallback(PhotoWallDeleteClickListener listener, int photoWallId) {
		this.listener = listener;
		this.photoWallId = photoWallId;
	}

	/**
	 * 删除成功后就从数据库中删除
	 */
	@Override
	public Object convertSuccess(Response rawResponse) throws JSONException {
		// The local row is removed only when the raw response and its body report success. This
		// runs during conversion, before onSuccess or onFailure is chosen.
		Object result = super.convertSuccess(rawResponse);
		if (rawResponse.isSuccessful() && isSuccess(result)) {
			PhotoWallTable.deleteById(photoWallId);
		}

		return result;
	}

	@Override
	public void onFailure(Object o, Call call, Response rawResponse) {
		onDeleteFailure((LzyResponse<String>) o, call, rawResponse);
	}

	@Override
	public void onSuccess(Object o, Call call, Response rawResponse) {
		onDeleteSuccess((LzyResponse<String>) o, call, rawResponse);
	}

	public void onDeleteFailure(LzyResponse<String> response, Call call, Response rawResponse) {
		listener.activity.showToast(response.getData());
	}

	public void onDeleteSuccess(LzyResponse<String> response, Call call, Response rawResponse) {
		listener.activity.onDeleteSuccess();
	}
}
