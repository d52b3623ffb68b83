/*
 * Relays the result of a photo-wall list request back to the detail activity. A failure calls its
 * load-failed handler, and a success passes the response's list of walls to its handler for more
 * items.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;

import okhttp3.Response;
import okhttp3.Call;

class PhotoWallDetailCallback extends com.lzy.okcallback.JsonCallback {

	final PhotoWallDetailActivity activity;

	PhotoWallDetailCallback(PhotoWallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Object o, Call call, Response rawResponse) {
		handleFailure((LzyResponse<ArrayList<PhotoWall>>) o, call, rawResponse);
	}

	@Override
	public void onSuccess(Object o, Call call, Response rawResponse) {
		handleSuccess((LzyResponse<ArrayList<PhotoWall>>) o, call, rawResponse);
	}

	public void handleFailure(LzyResponse<ArrayList<PhotoWall>> response, Call call, Response rawResponse) {
		activity.onLoadFailed();
	}

	public void handleSuccess(LzyResponse<ArrayList<PhotoWall>> response, Call call, Response rawResponse) {
		// The data list is passed on as it is; no null or empty check happens here.
		activity.onMoreLoaded(response.getData());
	}
}
