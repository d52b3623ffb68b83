/*
 * Receives the story cover response, merges its data into StoryCoverModel, and then tells the data
 * callback how the load went. A cached response is merged only for an initial load, and it
 * replaces whatever the model held. A network response replaces the data on refresh and appends it
 * otherwise. The merge result tells the callback whether more pages exist.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import com.zallarix.ccplayer.base.BaseXListViewActivity;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.story.datasource.StoryCoverSource;
import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.lzy.okcallback.SimpleResponse;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 故事封面请求回调
 * 
 * @see {@link StoryCoverModel}
 */
class StoryCoverCallback extends JsonCallback<LzyResponse<StoryCoverData>> {

	/**
	 * model
	 */
	final StoryCoverModel model;

	/**
	 * 回调
	 */
	final StoryCoverSource.DataCallback<StoryCoverData> callback;

	/**
	 * 加载类型
	 */
	final int type;

	StoryCoverCallback(StoryCoverModel model, StoryCoverSource.DataCallback<StoryCoverData> callback, int type) {
		this.model = model;
		this.callback = callback;
		this.type = type;
	}

	@Override
	public void onFailure(LzyResponse<StoryCoverData> response, Call call, Response okResponse) {
		callback.onError(ApiRequests.getResponseDesc((SimpleResponse) response), ApiRequests.getResponseCode(response));
	}

	@Override
	public void onCacheSuccess(LzyResponse<StoryCoverData> response, Call call) {
		//只显示初始化数据
		if(BaseXListViewActivity.isTypeInit(type)){
			// Passing true clears the model first, so cached data can never stack on top of pages
			// loaded later.
			model.mergeCoverData(response.getData(), true);
			callback.onCache();
		}
	}

	@Override
	public void onSuccess(LzyResponse<StoryCoverData> response, Call call, Response okResponse) {
		// Loads that are not refreshes append to the existing lists, which is how paging grows.
		boolean hasMore = model.mergeCoverData(response.getData(), BaseXListViewActivity.isTypeRefresh(type));
		callback.onSuccess(hasMore);
	}
}
