/*
 * Delivers one page of a picture's favor users to the favors activity, or tells it that the load
 * failed.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import com.zallarix.ccplayer.servicemodules.photowall.models.PwFCWrapper;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;
import okhttp3.Call;

class PhotoWallFavorsCallback extends com.lzy.okcallback.JsonCallback {

	final PhotoWallFavorsActivity activity;
	/**
	 * The page this request asked for, kept so the activity knows which page the returned users
	 * belong to when the reply arrives.
	 */
	final int page;

	PhotoWallFavorsCallback(PhotoWallFavorsActivity activity, int page) {
		this.activity = activity;
		this.page = page;
	}

	@Override
	public void onFailure(Object o, Call call, Response rawResponse) {
		onFavorsFailure((LzyResponse<PwFCWrapper>) o, call, rawResponse);
	}

	@Override
	public void onSuccess(Object o, Call call, Response rawResponse) {
		onFavorsSuccess((LzyResponse<PwFCWrapper>) o, call, rawResponse);
	}

	/**
	 * Every failure reaches the activity the same way, whatever page was asked for.
	 */
	public void onFavorsFailure(LzyResponse<PwFCWrapper> response, Call call, Response rawResponse) {
		activity.onLoadFailed();
	}

	public void onFavorsSuccess(LzyResponse<PwFCWrapper> response, Call call, Response rawResponse) {
		activity.onFavorsLoaded(page, response.getData().getPwFavorsUsers());
	}
}
