/*
 * Applies the JSON response of a three-layer video request to the owning model and reports the
 * outcome to a load callback. A cached response is used only for the init request type. Once it
 * has been applied, the flag makes later network successes do nothing. A network success on a
 * refresh type first clears the model's data, then merges the payload and reports whether its
 * third-layer list has any items. Failures pass the response's description and code to the
 * callback's error method.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.models;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

class ThreeLayersVideoCallback extends JsonCallback<LzyResponse<ThreeLayersVideoData>> {

	// set once cached data has been shown; later network results are then ignored
	private boolean initialized;
	final int requestType;
	final ThreeLayersVideoModelImpl owner;
	final ThreeLayersVideoModel.LoadCallback view;

	ThreeLayersVideoCallback(ThreeLayersVideoModelImpl model, ThreeLayersVideoModel.LoadCallback callback,
		int requestType) {
		this.owner = model;
		this.view = callback;
		this.requestType = requestType;
	}

	@Override public void onSuccess(LzyResponse<ThreeLayersVideoData> lzyResponse, Call call, Response response) {
		handleSuccess(lzyResponse, call, response);
	}

	public void handleFailure(LzyResponse<ThreeLayersVideoData> lzyResponse, Call call, Response response) {
		view.onError(ApiRequests.getResponseDesc((SimpleResponse) lzyResponse), ApiRequests.getResponseCode(lzyResponse));
	}

	public void handleSuccess(LzyResponse<ThreeLayersVideoData> lzyResponse, Call call, Response response) {
		if (!initialized) {
			if (BaseXListViewActivity.isTypeRefresh(requestType)) owner.data.clearData();
			ThreeLayersVideoData data = lzyResponse.getData();
			// Network data merges with the flag false and the caller's request type; the cache
			// path below passes true and type 0 instead.
			owner.mergeData(data, false, requestType);
			view.onLoaded(data.getThirdLayerVideoList().size() > 0);
		}
	}

	@Override public void onCacheSuccess(LzyResponse<ThreeLayersVideoData> lzyResponse, Call call) {
		handleCacheSuccess(lzyResponse, call);
	}

	public void handleCacheSuccess(LzyResponse<ThreeLayersVideoData> lzyResponse, Call call) {
		if (BaseXListViewActivity.isTypeInit(requestType)) {
			owner.data.clearData();
			// Clearing first means the cached payload replaces whatever the model held rather than
			// adding to it.
			owner.mergeData(lzyResponse.getData(), true, 0);
			view.onEmpty();
			initialized = true;
		}
	}

	@Override public void onFailure(LzyResponse<ThreeLayersVideoData> lzyResponse, Call call, Response response) {
		handleFailure(lzyResponse, call, response);
	}
}
