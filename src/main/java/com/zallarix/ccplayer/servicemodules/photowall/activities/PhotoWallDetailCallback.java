package com.zallarix.ccplayer.servicemodules.photowall.activities;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWall;
import com.lzy.okcallback.LzyResponse;

import java.util.ArrayList;

import okhttp3.al;
import okhttp3.f;

/**
 * Callback for loading more photo walls on the detail screen. The untyped results are cast to a
 * list response, so the request must be parsed into that shape.
 */
class PhotoWallDetailCallback extends com.lzy.okcallback.b {

	final PhotoWallDetailActivity activity;

	PhotoWallDetailCallback(PhotoWallDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Object o, f call, al rawResponse) {
		handleFailure((LzyResponse<ArrayList<PhotoWall>>) o, call, rawResponse);
	}

	@Override
	public void onSuccess(Object o, f call, al rawResponse) {
		handleSuccess((LzyResponse<ArrayList<PhotoWall>>) o, call, rawResponse);
	}

	public void handleFailure(LzyResponse<ArrayList<PhotoWall>> response, f call, al rawResponse) {
		activity.onLoadFailed();
	}

	public void handleSuccess(LzyResponse<ArrayList<PhotoWall>> response, f call, al rawResponse) {
		// getData may be null or empty. The activity has to accept both.
		activity.onMoreLoaded(response.getData());
	}
}
