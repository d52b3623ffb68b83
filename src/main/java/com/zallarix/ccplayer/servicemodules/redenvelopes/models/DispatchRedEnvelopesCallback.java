/*
 * Handles the server's reply to a dispatch request for red envelopes. The JSON callback base calls
 * onSuccess or onFailure, and each hands off to the matching handle method. On success the
 * returned red envelopes are written into the owner's shared detail object, and then the listener
 * gets the response description and the whole dispatch payload. On failure the listener gets the
 * response description and code.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;

class DispatchRedEnvelopesCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<DispatchRedEnvelopes>> {

	DispatchRedEnvelopesCallback(RedEnvelopeModelImpl owner, RedEnvelopeService.ResultCallback listener) {
		super();
		this.owner = owner;
		this.listener = listener;
	}

	final RedEnvelopeService.ResultCallback listener;
	final RedEnvelopeModelImpl owner;

	@Override
	public void onFailure(LzyResponse<DispatchRedEnvelopes> lzyResponse, okhttp3.Call call, Response response) {
		handleFailure(lzyResponse, call, response);
	}

	@Override
	public void onSuccess(LzyResponse<DispatchRedEnvelopes> lzyResponse, okhttp3.Call call, Response response) {
		handleSuccess(lzyResponse, call, response);
	}

	public void handleFailure(LzyResponse<DispatchRedEnvelopes> lzyResponse, okhttp3.Call call, Response response) {
		listener.onFailure(ApiRequests.getResponseDesc((SimpleResponse) lzyResponse), ApiRequests.getResponseCode(lzyResponse));
	}

	public void handleSuccess(LzyResponse<DispatchRedEnvelopes> d, okhttp3.Call call, Response response) {
		RedEnvelopes re = d.getData().getRedEnvelopes();
		// The shared detail is updated before the listener runs, so a listener that reads
		// owner.detail already sees the envelopes from this response.
		owner.detail.setRedEnvelopes(re);
		// The listener gets the full DispatchRedEnvelopes payload, not just its envelopes.
		listener.onSuccess(ApiRequests.getResponseDesc((SimpleResponse) d), d.getData());
	}
}
