/*
 * Handles the reply to a rob (grab) request. onSuccess and onFailure from the JSON callback base
 * hand off to the handle methods. On success the envelope the server reports as next is written
 * into the owner's shared detail, and the full rob result goes to the listener. On failure the
 * response description and code go to the listener.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;

class RobRedEnvelopesCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<RobRedEnvelopes>> {

	RobRedEnvelopesCallback(RedEnvelopeModelImpl owner, RedEnvelopeService.ResultCallback listener) {
		super();
		this.owner = owner;
		this.listener = listener;
	}

	final RedEnvelopeService.ResultCallback listener;
	final RedEnvelopeModelImpl owner;

	@Override
	public void onFailure(LzyResponse<RobRedEnvelopes> lzyResponse, okhttp3.Call call, Response response) {
		handleFailure(lzyResponse, call, response);
	}

	@Override
	public void onSuccess(LzyResponse<RobRedEnvelopes> lzyResponse, okhttp3.Call call, Response response) {
		handleSuccess(lzyResponse, call, response);
	}

	public void handleFailure(LzyResponse<RobRedEnvelopes> lzyResponse, okhttp3.Call call, Response response) {
		listener.onFailure(ApiRequests.getResponseDesc((SimpleResponse) lzyResponse), ApiRequests.getResponseCode(lzyResponse));
	}

	public void handleSuccess(LzyResponse<RobRedEnvelopes> lzyResponse, okhttp3.Call call, Response response) {
		RobRedEnvelopes ror = lzyResponse.getData();
		// The detail is replaced by ror.getNext() and not by the envelope just robbed, so later
		// reads of owner.detail point at the next envelope.
		owner.detail.setRedEnvelopes(ror.getNext());
		// The whole rob result goes to the listener so that a view can choose between the won and
		// empty displays.
		listener.onSuccess(ApiRequests.getResponseDesc((SimpleResponse) lzyResponse), ror);
	}
}
