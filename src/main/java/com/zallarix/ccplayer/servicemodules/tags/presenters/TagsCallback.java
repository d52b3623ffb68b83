/*
 * Turns the result of saving tags into a message on the view: a failure shows the server's
 * description and a success shows the success notice. It reaches the view through the presenter's
 * package-visible field.
 */
package com.zallarix.ccplayer.servicemodules.tags.presenters;

import com.zallarix.ccplayer.api.ApiRequests;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 标签的请求回调
 */
class TagsCallback extends JsonCallback<SimpleResponse> {

	/**
	 * {@link TagsPresenterImpl}
	 */
	final TagsPresenterImpl presenter;

	TagsCallback(TagsPresenterImpl presenter) {
		this.presenter = presenter;
	}

	@Override
	public void onFailure(SimpleResponse response, Call call, Response okResponse) {
		presenter.view.showError(ApiRequests.getResponseDesc(response));
	}

	@Override
	public void onSuccess(SimpleResponse response, Call call, Response okResponse) {
		presenter.view.showSuccess();
	}
}
