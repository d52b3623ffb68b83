/*
 * Handles the reply to a red-envelope detail request. onSuccess and onFailure from the JSON
 * callback base hand off to the handle methods. A successful reply fills two fields of the owner's
 * shared detail, the envelopes and the send list. The listener is then told with the response
 * description and only the envelopes. A failed reply passes the response description and code to
 * the listener.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Response;

class RedEnvelopesDetailCallback extends com.lzy.okcallback.JsonCallback<LzyResponse<TiebaRedEnvelopesDetail>> {

	final RedEnvelopeService.ResultCallback listener;
	final RedEnvelopeModelImpl owner;

	RedEnvelopesDetailCallback(RedEnvelopeModelImpl owner, RedEnvelopeService.ResultCallback listener) {
		super();
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void onFailure(LzyResponse<TiebaRedEnvelopesDetail> lzyResponse, okhttp3.Call call, Response response) {
		handleFailure(lzyResponse, call, response);
	}

	@Override
	public void onSuccess(LzyResponse<TiebaRedEnvelopesDetail> lzyResponse, okhttp3.Call call, Response response) {
		handleSuccess(lzyResponse, call, response);
	}

	public void handleFailure(LzyResponse<TiebaRedEnvelopesDetail> lzyResponse, okhttp3.Call call, Response response) {
		listener.onFailure(ApiRequests.getResponseDesc((SimpleResponse) lzyResponse), ApiRequests.getResponseCode(lzyResponse));
	}

	public void handleSuccess(LzyResponse<TiebaRedEnvelopesDetail> lzyResponse, okhttp3.Call call, Response response) {
		RedEnvelopes re = lzyResponse.getData().getRedEnvelopes();
		// Both detail fields are set before the listener fires, so the listener can read the send
		// list from owner.detail even though it is not passed in.
		owner.detail.setRedEnvelopes(re);
		owner.detail.setSendList(lzyResponse.getData().getSendList());
		// Unlike the dispatch callback, this passes only the RedEnvelopes object and not the whole
		// detail payload.
		listener.onSuccess(ApiRequests.getResponseDesc((SimpleResponse) lzyResponse), re);
	}
}
