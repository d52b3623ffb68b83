/*
 * Handles a request tied to one comment. When the HTTP response succeeds, parsing copies the id
 * and time the server returns onto that comment and sets its state to 1. Afterwards failure makes
 * the detail view show a comment error, while success shows the response description as a toast.
 */
package com.zallarix.ccplayer.servicemodules.photowall.customviews;

import com.zallarix.ccplayer.servicemodules.community.GameStrategyDetailPresenter;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwComment;
import com.zallarix.ccplayer.servicemodules.photowall.models.PwFCWrapper;
import com.lzy.okcallback.LzyResponse;

import okhttp3.Response;

import org.json.JSONException;

class FavorCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<PwFCWrapper>> {

	private final PhotoDetailView detailView;
	private final PwComment comment;

	FavorCallback(PhotoDetailView detailView, PwComment comment) {
		this.detailView = detailView;
		this.comment = comment;
	}

	@Override
	public LzyResponse<PwFCWrapper> convertSuccess(Response response) throws JSONException {
		return parseResponse(response);
	}

	/**
	 * The base converter parses the body first, and the comment is changed only when the HTTP
	 * status is in the 200–299 range; a parse error propagates as JSONException and leaves the
	 * comment untouched.
	 */
	public LzyResponse<PwFCWrapper> parseResponse(Response response) throws JSONException {
		LzyResponse<PwFCWrapper> checkStatusResponse =  super.convertSuccess(response);
		if (response.isSuccessful()) {
			comment.setId(checkStatusResponse.getData().getId());
			comment.setTime(checkStatusResponse.getData().getTime());
			comment.setState(1);
		}
		return checkStatusResponse;
	}

	@Override
	public void onFailure(LzyResponse<PwFCWrapper> result, okhttp3.Call call, Response response) {
		detailView.showCommentError();
	}

	@Override
	public void onSuccess(LzyResponse<PwFCWrapper> response, okhttp3.Call call, Response responses) {
		GameStrategyDetailPresenter.showToast(response.getDesc());
	}
}
